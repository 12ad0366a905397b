/*
 * Stateless helpers for dates, JSON and file copying. formatIsoDate writes timestamps in the
 * default time zone, and parseDate reads such strings against a list of patterns. parseJsonObject
 * turns reply text into the JSONObject that ApiResponse wraps, and copyUriToFile copies a content
 * URI's bytes into a file.
 */
package lib.util;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataUtils {
    
	/*
	* Function to return a date string following the ISO 8601 standard
	* ISO 8601 describes an extended format where date and time
	* are separated by T. In addition, timezone differential information
	* can be suffixed to the time, being the hour offset from UTC. 
	* Example: 2006-11-29T13:30:00+06:30
	*/
	public static String formatIsoDate(Date date, boolean includeTimeZone)
	{
		// With the zone included, the pattern ends in Z, which prints an offset such as +0630; the
		// step below adds its colon.
		String strTimeZone = includeTimeZone ? "Z" : "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + strTimeZone);
		
		// Adjust the timezone if it should be included
		if (includeTimeZone) {
			// A fresh calendar takes the default time zone, so the offset is the device's,
			// whatever the date.
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(date);
			dateFormat.setTimeZone(cal.getTimeZone());
		}

		String isoDateTime = dateFormat.format(date);
		
		if (includeTimeZone) {
			int len = isoDateTime.length();
			// Inserts ':' before the last two characters, turning "...T13:30:00+0630" into
			// "...T13:30:00+06:30".
			isoDateTime = new StringBuilder(isoDateTime.substring(0, len-2)).append(':').append(isoDateTime.substring(len-2)).toString();
		}
		
		return isoDateTime;
	}
	
	/**
	 * Null gives an empty object. A bare "true" or "false" is wrapped as {value : true}, which the
	 * lenient org.json parser reads as key "value". Any other text must be a JSON object, or
	 * JSONException is thrown.
	 */
	public static JSONObject parseJsonObject(String jsonStr) throws JSONException {
	    JSONObject json = new JSONObject();
        if (jsonStr != null) {
            if (jsonStr.equals("false") || jsonStr.equals("true"))
                jsonStr = "{value : "+ jsonStr +"}";
            json = new JSONObject(jsonStr);
        }
        return json;
	} 
	
    /**
     * Overwrites outputFile with the bytes behind inUri, 1 KB per read. An IOException is printed
     * rather than thrown, so a failed copy can leave a partial file; both streams are closed in
     * finally.
     */
    @SuppressWarnings("resource")
    public static void copyUriToFile(Context ctx, Uri inUri, File outputFile) {
        BufferedOutputStream bOut = null;
        BufferedInputStream bIn = null;
        String destinationFilePathString = outputFile.getAbsolutePath();
        try {
            bIn = new BufferedInputStream(ctx.getContentResolver().openInputStream(inUri));
            bOut = new BufferedOutputStream(new FileOutputStream(destinationFilePathString,false));
            byte[] buff = new byte[1024];
            int len;
            while ((len = bIn.read(buff)) != -1) {
                bOut.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bIn != null)
                    bIn.close();

                if (bOut != null)
                    bOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Tries the patterns in the listed order and returns the first match. When none matches it
     * throws DateParseException, which UserSessionPrefs.isSessionValid treats as an invalid
     * session.
     */
    public static Date parseDate(String strDate) throws DateParseException {
        String[] dateFormatter = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            // The offset with a colon, as formatIsoDate writes it, e.g. 2024-01-01T10:00:00+08:00.
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd",
            "yyyy-MM",
            "yyyy"
        };
        return DateUtils.parseDate(strDate, dateFormatter);
    }
}
