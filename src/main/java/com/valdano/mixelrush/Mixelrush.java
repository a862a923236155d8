/*
 * Runs the game as a Cocos2d-x activity and keeps itself in a static field so the static helpers
 * can reach it. onCreate records that instance, builds the expansion .obb path from the installed
 * versionCode, and starts the tracking, Playhaven, web-view and legal-conditions helpers.
 * getExternalPath creates and caches the app's folder under external storage. The editable-config
 * methods build their paths from that cached value, so getExternalPath must run before them. The
 * remaining helpers open URLs, show alert dialogs, request Playhaven placements and report the
 * system language.
 */
package com.valdano.mixelrush;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.MixelsPlayhaven;
import com.calmetia.cabinboy.LegalConditions;
import com.calmetia.cabinboy.WebViewHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Mixelrush extends Cocos2dxActivity{
    /**
     * Assigned in onCreate, so playhavenPlacement, openUrl and showMsg depend on the activity
     * having been created.
     */
    private static Mixelrush instance;
    /**
     * Computed once in onCreate; getObbPath returns null and obbFileExists cannot build a File
     * before then.
     */
    private static String obbPath;
    /**
     * Set only by getExternalPath; until that runs, the config paths would begin with the text
     * "null".
     */
    private static String externalPathStr;

    private static String TAG = Mixelrush.class.getSimpleName();

	public static Mixelrush getInstance() {
		return instance;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
		instance = this;
        VideoActivity.setContext(this);
		// Stays 0 if the package lookup fails, which yields a main.0.<package>.obb path.
		int obbVersion = 0;
		PackageManager pm = getPackageManager();
		String packageName = getPackageName();
		try {
			obbVersion = pm.getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        Log.d(TAG, "obbVersion: "+obbVersion);
        // For example, package com.valdano.mixelrush at versionCode 43 gives
        // <external>/Android/obb/com.valdano.mixelrush/main.43.com.valdano.mixelrush.obb.
        obbPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/obb/"+getPackageName()+"/main."+obbVersion+"."+getPackageName()+".obb";
        // Init tracking session
        TrackingHelper.configureAppMeasurement(instance);
        // Init playhaven
        MixelsPlayhaven.init(instance);
        // Init the webviewhelper
        WebViewHelper.getInstance().initialize(instance);
        // Init the legal conditions
        LegalConditions.getInstance().setActivity(instance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting tracking here and stopping it in onPause keeps the tracking session paired with
        // the activity's foreground time.
        TrackingHelper.startActivity(instance);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackingHelper.stopActivity();
    }

    /**
     * Creates <external>/Android/data and then the package folder under it when they are missing.
     * It caches the result in externalPathStr for the config helpers and returns it, for example
     * <external>/Android/data/com.valdano.mixelrush.
     */
    public static String getExternalPath()
	{
		String packageName = getContext().getPackageName();
		String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/";
		File externalFolder = new File(externalStoragePath);
		if(!externalFolder.exists())
		{
			externalFolder.mkdirs();
			Log.d(TAG, "Creating folder: "+externalFolder.getAbsolutePath());
		}
		externalFolder.setWritable(true);

		File gameDataFolder = new File(externalFolder, packageName);
		if(!gameDataFolder.exists())
		{
			gameDataFolder.mkdirs();
			Log.d(TAG, "Creating folder: "+gameDataFolder.getAbsolutePath());
		}
		else
		{
			Log.d(TAG, "folder exists: "+gameDataFolder.getAbsolutePath());
		}
		Log.d(TAG, "RETURN EXTERNAL PATH: "+gameDataFolder.getAbsolutePath());
		externalPathStr = gameDataFolder.getAbsolutePath();
		return gameDataFolder.getAbsolutePath();
	}

	/**
	 * Reports whether <cached path>/config/game.ini exists.
	 */
	public static boolean checkEditableConfigExists()
	{
		File editableConfig = new File(externalPathStr+"/config/game.ini");
		return editableConfig.exists();
	}

	/**
	 * Writes configContent only when game.ini is absent, so an existing file is never overwritten.
	 * Any exception while creating or writing is printed and swallowed.
	 */
	public static void createEditableConfig(String configContent)
	{
		File configDir = new File(externalPathStr+"/config/");
		if(!configDir.exists())
		{
			configDir.mkdirs();
			Log.d(TAG, "Creating config dir: "+configDir.getAbsolutePath());
		}
		else
		{
			Log.d(TAG, "The path "+configDir.getAbsolutePath()+" already exist");
		}

		File editableConfig = new File(configDir.getAbsolutePath(), "game.ini");
		if(!editableConfig.exists())
		{
			try {
				Log.d(TAG, "creating file: " + editableConfig+" ...");
				editableConfig.createNewFile();
				Log.d(TAG, editableConfig+" created!");
				Log.d(TAG, "filling game.ini");
				FileWriter fw = new FileWriter(editableConfig);
				BufferedWriter bw = new BufferedWriter(fw);
				try {
					bw.write(configContent);
				} finally {
					bw.close();
				}
			}catch(Exception excep) {
				excep.printStackTrace();
			}
		}
		else
		{
			Log.d(TAG, "The file "+editableConfig+" already exist");
		}
		Log.d(TAG, "Create editable config exit");
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Mixels is using stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    public static String getObbPath(){
        return obbPath;
    }

    /**
     * Returns true only for a regular file, so a directory with the same name counts as absent.
     */
    public static boolean obbFileExists(){
        File obbFile = new File(obbPath);
        return obbFile.exists() && !obbFile.isDirectory();
    }

    /**
     * Passes the activity instance along with the placement name and overlay flag.
     */
    public static void playhavenPlacement(String name, boolean showOverlayImmediately){
        Log.d(TAG, "playhavenPlacement(" + name + ")");
        MixelsPlayhaven.placement(instance, name, showOverlayImmediately);
    }

    public static String getSystemLanguage()
    {
        // Returns the default locale's language code, such as "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * Only ActivityNotFoundException is handled, by showing a dialog when no app can view the URI.
     */
    public static void openUrl(final String url)
    {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            instance.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMsg("Application not found");
        }
    }

    public static void showMsg(final String msg)
    {
        // Posting to the UI thread lets callers on any thread show the dialog.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showMsg::Anonymous::run()");
                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                builder.setMessage(msg)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create();
                builder.show();
            }
        });
    }
}
