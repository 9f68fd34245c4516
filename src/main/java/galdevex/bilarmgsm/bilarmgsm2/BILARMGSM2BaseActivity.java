package galdevex.bilarmgsm.bilarmgsm2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Описывает поведение интерфейса, общее для всех окон программы.
 */
abstract class BILARMGSM2BaseActivity extends Activity
{
	//Ссылка на системные настройки приложения
	protected static SharedPreferences Settings;
	//Ссылка на редактор системных настроек приложения
	protected static SharedPreferences.Editor SettingsEditor;
	//Пин-код модуля по умолчанию
	protected static final String DefaultPINCode = "123";

	//Счетчик активных окон в приложении
	protected static int activities = 0;
	
	//Флаг, показывающий, что диалоговое окно с принятым SMS отображается
	protected static boolean SMSRecDlgIsDisplaying = false;
	//Флаг, показывающий, что запрос пароля был отменен
	protected static boolean PasswordCanceled = false;
	//Хранит информацию о текущем состоянии записи настроек
	//каналов в контроллер модуля
	protected static int ChannelsConfigUpdateStatus = 0;
	//Указывает текущий тип сигнала тревоги
	protected static boolean AlertTypeStatus = false;
	
	/**
	 * Every screen shares the static Settings and SettingsEditor. Each onCreate reassigns them to
	 * the same "settings" file in private mode, so any screen can use them once one screen has
	 * been created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Получаем доступ к системным настройкам приложения
		Settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		SettingsEditor = Settings.edit();
	}
	
	/**
	 * Строит строку с текущей датой
	 * @return Строка с текущей датой в формате:
	 * день недели(строкой), постфикс(", "), число(в виде строки), пробел,
	 * месяц(строкой)
	 */
	protected String GetDate()
	{
		//Запрашиваем текущую дату у системы
		Calendar calendar = Calendar.getInstance();
		//Получаем день недели в виде строки с соответствующего ресурса
		String DAY_OF_WEEK = "";
		// A value outside the cases leaves DAY_OF_WEEK empty, and the result then starts with ",
		// ".
		switch(calendar.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY:
				DAY_OF_WEEK = getString(R.string.Sunday);
				break;
			case Calendar.MONDAY:
				DAY_OF_WEEK = getString(R.string.Monday);
				break;
			case Calendar.TUESDAY:
				DAY_OF_WEEK = getString(R.string.Tuesday);
				break;
			case Calendar.WEDNESDAY:
				DAY_OF_WEEK = getString(R.string.Wednesday);
				break;
			case Calendar.THURSDAY:
				DAY_OF_WEEK = getString(R.string.Thursday);
				break;
			case Calendar.FRIDAY:
				DAY_OF_WEEK = getString(R.string.Friday);
				break;
			case Calendar.SATURDAY:
				DAY_OF_WEEK = getString(R.string.Saturday);
				break;
		}
		
		//Получаем название месяца
		String MONTH = "";
		// Calendar.MONTH is zero-based, which is why the cases use the Calendar constants.
		// Example: Monday, 5 March gives "Monday, 5 March" in the language of the string
		// resources.
		switch(calendar.get(Calendar.MONTH))
		{
			case Calendar.JANUARY:
				MONTH = getString(R.string.January);
				break;
			case Calendar.FEBRUARY:
				MONTH = getString(R.string.February);
				break;
			case Calendar.MARCH:
				MONTH = getString(R.string.March);
				break;
			case Calendar.APRIL:
				MONTH = getString(R.string.April);
				break;
			case Calendar.MAY:
				MONTH = getString(R.string.May);
				break;
			case Calendar.JUNE:
				MONTH = getString(R.string.June);
				break;
			case Calendar.JULY:
				MONTH = getString(R.string.July);
				break;
			case Calendar.AUGUST:
				MONTH = getString(R.string.August);
				break;
			case Calendar.SEPTEMBER:
				MONTH = getString(R.string.September);
				break;
			case Calendar.OCTOBER:
				MONTH = getString(R.string.October);
				break;
			case Calendar.NOVEMBER:
				MONTH = getString(R.string.November);
				break;
			case Calendar.DECEMBER:
				MONTH = getString(R.string.December);
				break;
		}
		//Развернутая строка с текущей датой
		//[день недели], [число] [месяц]
		return DAY_OF_WEEK+", "+Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))+" "+MONTH;
	}
	
	/**
	 * The password screen opens only when UsePassword is set. A missing key counts as false.
	 */
	protected void RequestPassword()
	{
		//Проверяем, надо ли запрашивать пароль.
		if( Settings.getBoolean("UsePassword", false) )
		{
			//Запрашиваем пароль
			startActivity(new Intent(this, UIPassword.class));
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		ImageButton ImageBtn;
		//Обрабатываем состояние панели с закладками.
		//Выделяем активную вкладку
		ImageBtn = (ImageButton) findViewById(R.id.tab_menu);
		// tab_menu marks a layout that has the tab bar. When it is present, tab_gsmsettings,
		// tab_settings and tab_about must exist too, since they are used without a null check.
		if(ImageBtn != null)
		{
			//Включаем вкладку меню на закладках, для всех экранов,
			//не относящихся к настройкам соответствующих разделов
			if(
				getClass() == UIMenu.class ||
				getClass() == UIMenuGetLocation.class||
				getClass() == UIMenuChannels.class
				)
			{
				// Classes are compared exactly, so a subclass of a listed screen gets no
				// highlighted tab.
				ImageBtn.setImageResource(R.drawable.tab_menu_selected);
			}
			//Включаем вкладку с настройками модуля для всех настроек модуля
			else if(
					getClass() == UIGSMSettings.class ||
					getClass() == UIGSMSettingsChangePINCode.class ||
					getClass() == UIGSMSettingsUsersPhoneNumbersOperations.class ||
					getClass() == UIGSMSettingsUsersPhoneNumbersChange.class ||
					getClass() == UIGSMSettingsGSMModuleAlertType.class ||
					getClass() == UIGSMSettingsGSMModuleAlertTypeChange.class ||
					getClass() == UIGSMSettingsGSMModuleBalance.class ||
					getClass() == UIGSMSettingsGSMModuleBalanceNumber.class
			)
			{
				ImageBtn = (ImageButton) findViewById(R.id.tab_gsmsettings);
				ImageBtn.setImageResource(R.drawable.tab_gsmsettings_selected);
			}
			//Включаем вкладку с настройками приложения для всех настроек приложения
			else if(
					getClass() == UISettings.class ||
					getClass() == UISettingsSecurity.class ||
					getClass() == UISettingsUsersPhoneType.class ||
					getClass() == UISettingsModulePINCode.class ||
					getClass() == UISettingsModulePhoneNumber.class ||
					getClass() == UISettingsIncomingSMSMode.class ||
					getClass() == UISettingsLocationDisplay.class
					)
			{
				ImageBtn = (ImageButton) findViewById(R.id.tab_settings);
				ImageBtn.setImageResource(R.drawable.tab_settings_selected);
			}
			//Включаем иконку вкладки О программе для окна с
			//информацией о приложении
			else if(getClass() == UIAbout.class)
			{
				ImageBtn = (ImageButton) findViewById(R.id.tab_about);
				ImageBtn.setImageResource(R.drawable.tab_about_selected);
			}
		}
		
		//Если это первое активное окно в приложении, то проверить, нужно ли
		//запрашивать пароль
		if(activities == 0)
		{
			//Проверяем, надо ли запрашивать пароль. Если да, то делаем это
			RequestPassword();
		}
		// The zero check must come before this increment. Android starts the next screen before it
		// stops the previous one, so the counter stays above zero while moving between screens. It
		// returns to zero only when the whole app leaves the foreground, and the password is then
		// requested again on return.
		activities++;
	}
	
	@Override
	protected void onStop()
	{
		// The guard keeps the counter from going negative when onStop runs without a counted
		// onStart.
		super.onStop();
		//Удаляем одно из активных окон, если это возможно
		if(activities > 0)	activities--;
	}
	
	@Override
	public void onResume()
	{
		// Registration here and removal in onPause must stay paired, because unregistering a
		// receiver that is not registered throws IllegalArgumentException. The receiver listens
		// only while this screen is in the foreground.
		super.onResume();
		//Регистрируем приемник уведомлений о доставке SMS
		registerReceiver(SMSDeliveredBR, new IntentFilter(SMSSender.DELIVERED));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		//При уходе из окна, нужно останавливать приемник
		unregisterReceiver(SMSDeliveredBR);
	}
	
	private final BroadcastReceiver SMSDeliveredBR = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The result code is the one set on the SMS_DELIVERED broadcast. Any code other than
			// RESULT_OK or RESULT_CANCELED shows nothing.
			switch(getResultCode())
			{
			case Activity.RESULT_OK:
				Toast
				.makeText(getApplicationContext(), getString(R.string.SMS_delivered), Toast.LENGTH_SHORT)
				.show();
				break;
			case Activity.RESULT_CANCELED:
				Toast
				.makeText(getApplicationContext(), getString(R.string.SMS_not_delivered), Toast.LENGTH_LONG)
				.show();
				break;
			}
		}
	};
	
	/**
	 * Переключение на окно с меню.
	 * @param v
	 */
	public void Button_tab_menu(View v)
	{
		// Pressing the tab of the current screen does nothing. From any other screen, including
		// sub-screens of the same section, a new instance is started on top.
		if(UIMenu.class != getClass())
		{
			startActivity(new Intent(this, UIMenu.class));
		}
	}
	
	/**
	 * Переключение на окно с настройками GSM модуля
	 * @param v
	 */
	public void Button_tab_gsmsettings(View v)
	{
		if(UIGSMSettings.class != getClass())
		{
			startActivity(new Intent(this, UIGSMSettings.class));
		}
	}
	
	/**
	 * Переключение на окно с настройками приложения
	 * @param v
	 */
	public void Button_tab_settings(View v)
	{
		if(UISettings.class != getClass())
		{
			startActivity(new Intent(this, UISettings.class));
		}
	}
	
	/**
	 * Переключение на окно с информацией о приложении
	 * @param v
	 */
	public void Button_tab_about(View v)
	{
		if(UIAbout.class != getClass())
		{
			startActivity(new Intent(this, UIAbout.class));
		}
	}
	
	/**
	 * Метод отправляет SMS. Если телефон не главный, в текст SMS добавляется пин-код модуля.
	 * @param SMS SMS для отправки
	 */
	public void SendSMS(String SMS)
	{
		//Если телефон не является главным, то добавляем к команде пин-код модуля
		if(Settings.getBoolean("MasterPhone", true) == false)
		{
			// The PIN is appended only when MasterPhone is explicitly false, and a missing key
			// counts as the main phone. Example: command "X" with the default PIN becomes "X 123".
			SMS += " "+Settings.getString("PINCode", DefaultPINCode);
		}
		//Вызываем собственный метод отправки
		SMSSender.Send(this, SMS);
	}
}
