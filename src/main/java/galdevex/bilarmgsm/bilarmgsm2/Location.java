package galdevex.bilarmgsm.bilarmgsm2;

/**
 * Holds the result of the last parse in static fields. Each call overwrites only the fields its
 * format fills, and the others keep their older values. The private constructor blocks
 * instantiation.
 */
public class Location
{
	private Location()
	{
		
	}
	
	//Параметры локальной сети
	public static String mcc, mnc, lac_hex, cid_hex;
	public static int lac_dec, cid_dec;
	//Количественные характеристики скорости и времени
	public static String Speed, Time, Date;
	//Широта и долгота
	public static double lat, lng;

	/**
	 * Производит анализ текста сообщения и, в зависимости от формата данных,
	 * формирует соответствующее местоположение на основе GPS/GSM данных.
	 * 
	 * @param sms_text Текст сообщения
	 * @return 1,  если было получено местоположение на основе актуальных GPS данных,
	 * 2, если было оторбражено последнее местоположение из памяти
	 * 3, если было получено местоположение на основе локальной информации,
	 * 0, если координаты местоположения не удалось получить. При этом, если код возврата
	 * отрицательный (-1, -2...), то это означает, что какой-то блок работы с данными
	 * выполнен не верно. -1 - парсинг актуального GPS местоположения, -2 - парсинг
	 * последнего сохраненного GPS местоположения, -3 - парсинг GSM данных, -4 - определение
	 * местоположения на основе локальных данных, -5 - ошибка доступа в сеть
	 * (ошибка доступа может быть связана с проблемами со связью).
	 */
	public static int GetLocation(String sms_text)
	{
		int return_code = 0;
		//Если в строке нет данных, то возвращаем 0.
		if(sms_text == null) return 0;
		//Если в тексте сообщения имеется блок информации о актуальном местоположении,
		//то возвращаем 1. Если нет, то проверяем на наличие сохраненных данных
		if(sms_text.contains("Actual GPS"))
		{
			// Each branch stores its negative code first, so an exception inside the try leaves
			// the number of the failing stage. Only the first matching marker is handled, in the
			// order Actual GPS, Memory GPS, GSM Location.
			return_code = -1;
			//Парсим данные
			try
			{
				ParseGPSLocSMS(sms_text, true);
				//Если данные извлечены без ошибок,
				//то обозначаем положительным числом успешное выполнение блока
				return_code = 1;
			}
			catch (Exception e) {};
		}
		//Если в тексте сообщения имеется блок информации о сохраненном в
		//памяти модуля последнем местоположении, то возвращаем 2.
		else if(sms_text.contains("Memory GPS"))
		{
			return_code = -2;
			//Парсим данные
			try
			{
				ParseGPSLocSMS(sms_text, false);
				//Если данные извлечены без ошибок,
				//то обозначаем положительным числом успешное выполнение блока
				return_code = 2;
			}
			catch (Exception e) {};
		}
		//Если ни одного из вышеперечисленных блоков с данными нет, то проверяем на
		//наличие GSM данных
		else if(sms_text.contains("GSM Location"))
		{
			return_code = -3;
			//Парсим данные локальной сети
			try
			{
				ParseGSMLocSMS(sms_text);
				// This is set before the network request, so an exception from GetGSMLoc
				// (connection or read error) reports -5. A readable reply with a nonzero status
				// gives -4 instead.
				return_code = -5;
				//Сформируем на основе спарсенных данных местоположение
				if( GetGSMLoc(cid_dec, lac_dec) )
				{
					return_code = 3;
				}
				else
				{
					return_code = -4;
				}
			}
			catch (Exception e) {};
		}
		

		//Возвращаем код результата
		return return_code;
	}
	
	private static void ParseGPSLocSMS(String sms_text, boolean type)
	{
		//Парсинг данных
		int LAToffset, LONoffset, SpeedStart, SpeedEnd, TimeStart, TimeEnd, DateStart, DateEnd;
		//координаты широты
		//Поддерживаются варианты "LAT: " и "LAT : "
		if(sms_text.contains("LAT: "))
		{
			// 5 and 6 are the lengths of "LAT: " and "LAT : ", so the offset points at the first
			// character of the value.
			LAToffset = sms_text.indexOf("LAT: ")+5;
		}
		else
		{
			LAToffset = sms_text.indexOf("LAT : ")+6;
		}
		//Поддерживаются варианты "LON: " и "LON : "
		if(sms_text.contains("LON: "))
		{
			LONoffset = sms_text.indexOf("LON: ")+5;
		}
		else
		{
			LONoffset = sms_text.indexOf("LON : ")+6;
		}
		// Coordinates are taken as exactly 9 characters, e.g. "55.751244". A non-numeric character
		// inside those 9 makes parseDouble throw.
		lat = Double.parseDouble(sms_text.substring(LAToffset, LAToffset+9));
		lng = Double.parseDouble(sms_text.substring(LONoffset, LONoffset+9));
		//скорость
		//Поддерживаются варианты "Speed: " и "Speed : "
		if(sms_text.contains("Speed: "))
		{
			SpeedStart = sms_text.indexOf("Speed: ")+7;
		}
		else
		{
			SpeedStart = sms_text.indexOf("Speed : ")+8;
		}
		// Speed ends one character before "Time", so exactly one separator is assumed between
		// them. The same holds for Time before "Date" and Date before "http". Without "http" the
		// end index is -2 and substring throws.
		SpeedEnd = sms_text.indexOf("Time")-1;
		Speed = sms_text.substring(SpeedStart, SpeedEnd);
		//время
		//аналогично со скоростью
		if(sms_text.contains("Time: "))
		{
			TimeStart = sms_text.indexOf("Time: ")+6;
		}
		else
		{
			TimeStart = sms_text.indexOf("Time : ")+7;
		}
		TimeEnd = sms_text.indexOf("Date")-1;
		Time = sms_text.substring(TimeStart, TimeEnd);
		//дата
		if(sms_text.contains("Date: "))
		{
			DateStart = sms_text.indexOf("Date: ")+6;
		}
		else
		{
			DateStart = sms_text.indexOf("Date : ")+7;
		}
		DateEnd = sms_text.indexOf("http")-1;
		Date = sms_text.substring(DateStart, DateEnd);
	}
	
	/**
	 * Производит парсинг данных локальной сети
	 * @param sms_text Сообщение, содержащее данные для парсинга
	 */
	private static void ParseGSMLocSMS(String sms_text)
	{
		int MCCoffset, MNCoffset, LACoffset, CIDoffset;
		//Данные ищутся по ключам mcc=, mnc=, lac=, cid=
		MCCoffset = sms_text.indexOf("mcc=") + 4;
		MNCoffset = sms_text.indexOf("mnc=") + 4;
		LACoffset = sms_text.indexOf("lac=") + 4;
		CIDoffset = sms_text.indexOf("cid=") + 4;
		// Widths are fixed: mcc and mnc are 3 characters, lac and cid are 4 hex digits. Example:
		// lac=1A2B gives lac_dec 6699.
		mcc = sms_text.substring(MCCoffset, MCCoffset+3);
		mnc = sms_text.substring(MNCoffset, MNCoffset+3);
		lac_hex = sms_text.substring(LACoffset, LACoffset+4);
		cid_hex = sms_text.substring(CIDoffset, CIDoffset+4);
		//Преобразуем LAC и CID в десятичный код
		lac_dec = Integer.parseInt(lac_hex, 16);
		cid_dec = Integer.parseInt(cid_hex, 16);
	}

	private static boolean GetGSMLoc(int cellId, int lac) throws Exception
	{

		boolean return_code = true;
		//Ссылка, по которой должно происходить подключение
		String URL = "http://www.google.com/glm/mmap";
		//Устанавливаем соединение
		java.net.URL url = new java.net.URL(URL);
		//Преобразуем к HTTP соединению
		java.net.HttpURLConnection httpConn = (java.net.HttpURLConnection) url.openConnection();
		// The method and doOutput must be set before connect(), because they cannot be changed on
		// a connected HttpURLConnection.
		httpConn.setRequestMethod("POST");
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);

		try
		{
			httpConn.connect();
			//Запрашиваем поток для записи запроса
			java.io.OutputStream outputStream = httpConn.getOutputStream();
			//Записываем информацию
			WriteData(outputStream, cellId, lac);
			//Запрашиваем поток для чтения данных
			java.io.InputStream inputStream = httpConn.getInputStream();

			java.io.DataInputStream dataInputStream = new java.io.DataInputStream(inputStream);
			//Пропускаем заголовок ответа
			dataInputStream.readShort();
			dataInputStream.readByte();
			//Получаем ответ системы
			int code = dataInputStream.readInt();
			if (code == 0)
			{
				//Читаем широту и долготу в микроградусах
				lat         = (double)dataInputStream.readInt() / 1000000;
				lng        = (double)dataInputStream.readInt() / 1000000;
				// The remaining fields are read only to consume them, and their values are not used.
				dataInputStream.readInt();
				dataInputStream.readInt();
				dataInputStream.readUTF();
			}
			else
			{
				return_code = false;
			}
		}
		finally
		{
			//Закрываем соединение: это освобождает сокет и его потоки, в том числе при ошибке
			httpConn.disconnect();
		}
		
		return return_code;
	}

	/**
	 * Записывает информацию по соединению в выходной поток
	 * @param out URL поток для передачи информации
	 * @param cellID Сотовый сектор
	 * @param lac Зона локальной сети
	 * @throws IOException При ошибке ввода/вывода
	 */
	private static void WriteData(java.io.OutputStream out, int cellID, int lac)
			throws java.io.IOException
	{
		//Поток записи. Преобразуется в высокоуровневый
		java.io.DataOutputStream dataOutputStream = new java.io.DataOutputStream(out);

		//Формируем пакет информации для отправки
		dataOutputStream.writeShort(0x0015);
		// DataOutputStream writes each field big-endian, and each writeUTF adds a 2-byte length
		// prefix. The order and width of every field make up the request layout.
		dataOutputStream.writeLong(0L);
		dataOutputStream.writeUTF("en"); //Язык
		dataOutputStream.writeUTF("Android"); //Операционная система
		dataOutputStream.writeUTF("1.0"); //Версия
		dataOutputStream.writeUTF("Web");
		dataOutputStream.writeByte(27);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(3);
		dataOutputStream.writeUTF("");
		// Cell ID and LAC go out as 4-byte ints holding the decimal values from ParseGSMLocSMS.
		dataOutputStream.writeInt(cellID);
		dataOutputStream.writeInt(lac);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		dataOutputStream.writeInt(0);
		// Pushes the request body out before the caller opens the input stream for the reply.
		dataOutputStream.flush();
	}
}
