/*
 * Shows the about screen by inflating the about layout on creation.
 */
package galdevex.bilarmgsm.bilarmgsm2;

import android.os.Bundle;

public class UIAbout extends BILARMGSM2BaseActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
	}
}
