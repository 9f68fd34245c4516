/*
 * Full-screen password prompt that closes only when the typed text exactly equals the stored
 * "Password" setting, and that the back key cannot leave. If a module message dialog is showing,
 * it sets PasswordCanceled and finishes, so UISMSReceiveDialog asks for the password again when
 * that dialog is destroyed.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class UIPassword extends BILARMGSM2BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (SMSRecDlgIsDisplaying) {
			PasswordCanceled = true;
			finish();
		}
		
		setContentView(R.layout.password);
		
		try {
			TextView t = (TextView) findViewById(R.id.DateString);
			// Any failure showing the date is ignored and the field keeps its layout text.
			t.setText(GetDate());
		} catch (Exception e) {}
	}
	
	// Back key is swallowed so the password screen cannot be skipped
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Empty override replaces the base RequestPassword on this screen.
	 */
	protected void RequestPassword() {}
	
	public void EnterPassword(View view) {
		EditText editText = (EditText) findViewById(R.id.PasswordEditText);
		if (editText.getText().toString().equals(Settings.getString("Password", ""))) finish();
		else Toast.makeText(getApplicationContext(), getString(R.string.Incorrect_password), Toast.LENGTH_SHORT).show(); 
	}
	
}
