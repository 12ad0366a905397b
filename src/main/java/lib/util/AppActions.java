/*
 * Static helpers that hand work to other apps through intents (dialler, email chooser, browser,
 * store page, messaging), show a Facebook feed dialog, read device and network state, set the
 * clipboard and delete files in the app's data directory. No state is kept; each call builds its
 * intent or system-service handle from the Context it is given. Methods that end in startActivity
 * let ActivityNotFoundException reach the caller when no installed app handles the intent.
 */
package lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class AppActions {

    /**
     * Writes both credential keys into params, or into a new Bundle when params is null, and
     * returns that bundle, so callers passing null must use the return value; ctx is not read.
     */
    public static Bundle addCredentials(Context ctx, Bundle params, String username, String passwd) {
        if (params == null)
            params = new Bundle();
        params.putString("username", username);
        params.putString("password", passwd);
        return params;
    }
    
    /**
     * Returns the telephony id prefixed with "android:", or the fixed fallback when the service or
     * id is null or the lookup throws, for example a SecurityException without the phone-state
     * permission.
     */
    public static String getDeviceId(Context ctx) {
        try {
            TelephonyManager teleManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (teleManager != null) {
                String deviceId = teleManager.getDeviceId();
                if (deviceId != null)
                    return "android:" + deviceId; 
            }
        } catch (Exception ignore) {}
        return "android: NO_DEVICE_ID";
    }
    
    /**
     * Shows nothing when title is null. Otherwise each other non-null argument becomes a feed
     * field, and FeedDialogListener toasts the success or error message when the dialog closes.
     */
    public static void showFeedDialog(Context ctx, Session fbSess, String title, String prompt, String description, String appUrl, String imageUrl, String msgSuccPost, String msgError) {
        Bundle params = new Bundle();
        if( title != null ) {
            params.putString("name", title);
            if (prompt != null )
                params.putString("caption", prompt);
            if (description != null )
                params.putString("description", description);
            if (appUrl != null )
                params.putString("link", appUrl);
            if (imageUrl != null)
                params.putString("picture", imageUrl);
            WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(ctx,
                        fbSess,
                        params))
                        .setOnCompleteListener(new FeedDialogListener(msgSuccPost, ctx, msgError))
                        .build();
            feedDialog.show();
        }
    }
    
    /**
     * ACTION_CALL dials at once instead of opening the dialler and needs the CALL_PHONE
     * permission; the number goes after "tel:" unencoded.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+ phoneNumber));
        context.startActivity(intent);
    }
    
    public static void sendEmail(Context context, String subject, String body, String mailto) {
        Intent intent = new Intent( android.content.Intent.ACTION_SEND,  Uri.parse("mailto:") );
        if( subject != null )
            intent.putExtra( android.content.Intent.EXTRA_SUBJECT, subject );
        if( body != null )
            intent.putExtra( android.content.Intent.EXTRA_TEXT,    body );
        // setType clears the mailto: data set in the constructor, so the chooser offers every app
        // that takes plain text; mailto is never read and the user enters the recipient.
        intent.setType("text/plain");
        context.startActivity( Intent.createChooser( intent, "Choose an Email client :" ) );
    }
    
    public static void sendEmailToMany(Context context, String[] mailto, String subject, String dialogTitle) {
        StringBuilder mail = new StringBuilder();
        // Each address gets a trailing comma, so {"a", "b"} becomes "mailto:a,b,"; addresses are
        // not encoded.
        for ( String email : mailto)
            mail.append(email+',');
        String uriString;
        try {
            // URLEncoder turns spaces into "+", so the subject "Hi all" is sent as "Hi+all".
            uriString = "mailto:" + mail + "?subject=" + URLEncoder.encode(subject, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            uriString = "mailto:" + mail;
        }     
        Uri uri = Uri.parse(uriString);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        // setData clears the type set just above, so the intent matches on the mailto: URI alone;
        // in the opposite order the URI would be dropped instead.
        emailIntent.setData(uri);
        context.startActivity(Intent.createChooser(emailIntent, dialogTitle));
    }
    
    /**
     * Deletes children depth-first before the directory itself, because File.delete only removes
     * empty directories. It returns false at the first child that cannot be deleted, leaving later
     * entries in place.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean delFile = false;
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] childs = fileOrDirectory.list();
            for (int i = 0; i < childs.length; i++) {
                if (!deleteRecursively(new File(fileOrDirectory, childs[i])))
                    return delFile;
            }
        }
        delFile = fileOrDirectory.delete();
        return delFile;
    }
    
    public static void searchGoogle(Context context , String searchString) {
        // Only the search text is encoded, with Uri.encode; the remaining query parameters are
        // fixed.
        String googleSearchUri = "https://www.google.com.tw/search?q="+Uri.encode(searchString)+"&tbm=blg&hl=zh-Hant";
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse(googleSearchUri));
        context.startActivity(browser);
    }
    
    /**
     * True only when an active network exists and reports both connected and available; a null ctx
     * gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean state = false;
        if (ctx != null) {
            ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if( networkInfo != null && networkInfo.isConnected() )
                state = networkInfo.isAvailable();
        }
        return state;
    }
    
    
    public static void openMarketPage(Context context) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        String href = "market://details?id="+ context.getPackageName();
        browser.setData(Uri.parse(href));
        context.startActivity(browser);
    }
    
    public static void openUrl(Context context, String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        if (!StringUtils.isEmpty(url)) {
            int httpsFind2 = url.indexOf("https");
            int httpFind = url.indexOf("http");
            if ((httpFind != 0) && (httpsFind2 != 0)) {
                url = "http://"+url;
            }
            browser.setData(Uri.parse(url));
            context.startActivity(browser);
        }
    }

    public static void copyToClipboard(Context ctx, String data) {
        ClipboardManager clipboard = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE); 
        clipboard.setText(data);
    }
    
    /**
     * Deletes every entry of the app's data directory, the parent of the cache directory, except
     * "lib". The result is that of the most recent deletion only, and it is false when nothing was
     * deleted.
     */
    public static boolean clearAppData(Context ctx) {
        boolean deleteOK = false;
        File cacheDir = ctx.getCacheDir();
        File fileDir = new File(cacheDir.getParent());
        if (fileDir.exists()) {
            String files[] = fileDir.list();
            for (String s : files) {
                if (!s.equals("lib"))  {
                    deleteOK = deleteRecursively(new File(fileDir, s));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s
                            + " DELETED *******************");
                }
            }
        }
        return deleteOK;
    }
    
    public static void sendSms(Context ctx, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", message.toString());
        // The type selects an SMS/MMS app through ACTION_VIEW; the text rides in "sms_body" and no
        // recipient is set.
        sendIntent.setType("vnd.android-dir/mms-sms");
        ctx.startActivity(sendIntent);
    }
    
    /**
     * Unlike openUrl, the string is parsed as given: no scheme is added and an empty value is not
     * skipped.
     */
    public static void openUri(Context ctx , String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        ctx.startActivity(i);
    }
    
}
