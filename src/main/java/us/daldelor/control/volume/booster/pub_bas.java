/*
 * Runs an app's ads and cross-promotion from one object bound to an Activity and a RelativeLayout
 * id. Construction starts a background download of a text config, which sets the priority order of
 * four interstitial networks and three banner networks, along with promo switches and three store
 * package ids. When the download finishes, the banner chain starts and the promo images download.
 * Each network attempt either reports success by setting ban_visible or int_visible, or on failure
 * bumps ban_cont or int_cont and calls the numbered ads_banner or ads_interstitial overload to try
 * the next slot. Exit, rating and cookie dialogs, an EU check and a few screen and button helpers
 * share the same Activity.
 */
package us.daldelor.control.volume.booster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.TimeZone;

/**
 * Async.doInBackground writes the network lists, promo switches and store ids on a background
 * thread, and onPostExecute starts the banner and promo loading only after those writes.
 * ads_interstitial can be called by the Activity before that, in which case it sees empty network
 * names and falls back to AdMob.
 */
public class pub_bas 
{
    //VARIABLES GLOBALES DE ACTIVIDAD Y LAYOUT
    Activity activity;
    /**
     * Id of a RelativeLayout inside the Activity's content, looked up with findViewById each time
     * a banner or promo view is added. It must be a RelativeLayout, because the code assigns the
     * result to that type and sets RelativeLayout rules on the children.
     */
    int layout_xml;
    
	//VARIABLES BASICAS 
    CountDownTimer rateTimer;
    /**
     * Set once rateApp schedules a prompt, so each pub_bas instance asks at most once; unlike the
     * "rate" preference, it is not persisted.
     */
    boolean rated_today=false;
    
    //VARIABLES LISTAS AD-FORMATOS
    String int_net1="";
    /**
     * Network names per priority slot, filled by Async from the config: "admob", "facebook",
     * "appnext" or "appbrain" for interstitials, and the same without "appnext" for banners. An
     * empty or unknown name makes the slot use a fixed default: interstitial slots 1-4 fall back
     * to AdMob, Facebook, Appnext and AppBrain, and banner slots 1-3 to AdMob, Facebook and
     * AppBrain.
     */
    String int_net2="";
    String int_net3="";
    String int_net4="";
    String ban_net1="";
    String ban_net2="";
    String ban_net3="";
    
    //VARIABLES MAXIMAS PARA CONTROLES
    final int MAX_INT_CONT=4;
    /**
     * Upper bounds for the 1-based slot counters; ads_interstitial(n) and ads_banner(n) stop
     * trying and reset their counter once n exceeds them.
     */
    final int MAX_BAN_CONT=3;
    /**
     * Current slot index of each chain. Each failure callback increments it before calling the
     * next overload, and a success or running out of slots resets it to 1.
     */
    int int_cont=1;
    int ban_cont=1;
    /**
     * Become true when a network actually shows an ad, after which any later failure callback in
     * that chain only resets the counter. The public entry points clear them at the start of each
     * new chain.
     */
    boolean ban_visible=false;
    boolean int_visible=false;
    
    //VARIABLES CROSSPROMO
    String app1_url="";
    String app2_url="";
    String app3_url="";
    /**
     * Full-screen promo image, created by cross_splashinter; once its download succeeds,
     * draw_interstitial places it together with the close label.
     */
    ImageView app1_interstitial;   
    TextView app1_interstitial_close;  
    /**
     * Promo icons, created together and only once by cross_splashicons. Their tag starts as "" and
     * becomes "ready" after a successful download, which is how the splash drawing and the exit
     * dialog know an image is present.
     */
    ImageView app1_icon;
    ImageView app2_icon;
    ImageView app3_icon;
    
    //VARIABLES DEFINICIÓN CROSSPROMO (DPs) 
    final int SPLASHICONS_SIZE=80;
    /**
     * Sizes in dp, converted with dpsToPixels when the splash icons are laid out: each icon is an
     * 80 dp square sitting 200 dp above the bottom edge, with the outer two 40 dp in from the
     * sides.
     */
    final int SPLASHICONS_MARGIN_BOTTOM=200;
    final int SPLASHICONS_MARGIN_SIDE=40;
    
    //ELEMENTOS PARA CONFIGURACIÓN DEL SPLASH INTERSTITIAL, SPLASH ICONS Y EXIT ICONS DE CROSSPROMO
    boolean splashinter=false;
    /**
     * Async only ever sets these to true, so they stay false when the config is missing or
     * malformed. splashinter_showing is true while the splash interstitial is on screen, and while
     * it is true showExitDialog does nothing.
     */
    boolean splashicons=false;
    boolean exiticons=false;
    boolean splashinter_showing=false;
    
    //OBJETOS Y VARIABLES ANUNCIOS
    AdRequest adRequest_admob;
    /**
     * The AdMob interstitial is created at construction and reloaded after each close, so
     * interstitial_admob can show it at once. The Facebook and Appnext ads load only when their
     * slot comes up.
     */
    com.google.android.gms.ads.InterstitialAd interstitial_admob;
    InterstitialAd fanInter;
    Interstitial interstitialAppnext;
    AdView fanBanner;
    
    //URL SERVER FICHERO TXT CON LISTAS DE ANUNCIOS Y CONFIGURACION DE CROSSPROMO
    String url_server="http://promo-server.example/";
    

	/**
	 * The constructor starts, in order, the config download, the AdMob interstitial preload with
	 * its "Initializing.." progress dialog, the Appnext object and AppBrain. No banner is
	 * requested here; it waits for the config in Async.onPostExecute.
	 */
	@SuppressWarnings("static-access")

	
	//CONSTRUCTOR 
	public pub_bas(Activity activity_par, int layout_par)
	{
        //SE REALIZAN LAS CONFIGURACIONES NECESARIAS PARA INICIAR LOS ANUNCIOS
        activity=activity_par;
        layout_xml=layout_par;
        new Async().execute();  
		ads_cacheInterstitial(); 
		// This single Appnext object is reused by every interstitial_appnext call, which reloads
		// it and registers its callbacks again.
		interstitialAppnext = new Interstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID");


        //INICIALIZA APPBRAIN
        AppBrain.init(activity);
	}
	
	
	// CROSSPROMO (FUNCIONES)
    //ProMO - CARGA SPLASH INTERSTITIAL
    public void cross_splashinter()
    {
        /////CARGA DE IMAGENES
        app1_interstitial= new ImageView(activity);
        // The image goes into a fresh ImageView on each call. draw_interstitial runs only if the
        // download returns a bitmap, so a failed download shows nothing and splashinter_showing
        // stays false.
        new DownloadImageTask(app1_interstitial,"splashinter").execute(url_server+"interstitial.jpg");
    }
    

    //PROMO - CARGA SPLASH/EXIT ICONS
    public void cross_splashicons()
    {
        // Each icon is created and downloaded only while its field is null, so repeated calls
        // start no new downloads. The mode is fixed at creation: "splashicons" when splash icons
        // are on (even if exit icons are too), otherwise "exiticons". Both modes mark the tag
        // ready, so the exit dialog can reuse icons downloaded for the splash.
        if(app1_icon==null)
        {
            app1_icon = new ImageView(activity);  
            // The empty tag keeps the later getTag().equals("ready") checks from hitting null
            // before the download ends.
            app1_icon.setTag("");
            new DownloadImageTask(app1_icon,splashicons?"splashicons":"exiticons").execute(url_server+"studio_icon1.png");    
        }
        
        if(app2_icon==null)
        {
            app2_icon = new ImageView(activity);  
            app2_icon.setTag("");
            new DownloadImageTask(app2_icon,splashicons?"splashicons":"exiticons").execute(url_server+"studio_icon2.png");   
        }
        
        if(app3_icon==null)
        {
            app3_icon = new ImageView(activity);   
            app3_icon.setTag("");
            new DownloadImageTask(app3_icon,splashicons?"splashicons":"exiticons").execute(url_server+"studio_icon3.png");  
        }
    }
       
    
    //PROMO - DIBUJA SPLASH ICONS
    public void draw_splashicons()
    {
        // Called from DownloadImageTask only when all three icons are ready. Each icon gets its
        // own LayoutParams with the same size and bottom margin; at density 2.0, the 80 dp square
        // becomes 160 px and the 200 dp margin becomes 400 px.
        RelativeLayout layout = activity.findViewById(layout_xml);
        LayoutParams icon1_params = new LayoutParams(dpsToPixels(SPLASHICONS_SIZE),dpsToPixels(SPLASHICONS_SIZE));
        icon1_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        icon1_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        icon1_params.setMargins(dpsToPixels(SPLASHICONS_MARGIN_SIDE), 0, 0, dpsToPixels(SPLASHICONS_MARGIN_BOTTOM));        

        LayoutParams icon2_params = new LayoutParams(dpsToPixels(SPLASHICONS_SIZE),dpsToPixels(SPLASHICONS_SIZE));
        icon2_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        icon2_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icon2_params.setMargins(0, 0, 0, dpsToPixels(SPLASHICONS_MARGIN_BOTTOM));       
        
        LayoutParams icon3_params = new LayoutParams(dpsToPixels(SPLASHICONS_SIZE),dpsToPixels(SPLASHICONS_SIZE));
        icon3_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        icon3_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon3_params.setMargins(0, 0, dpsToPixels(SPLASHICONS_MARGIN_SIDE), dpsToPixels(SPLASHICONS_MARGIN_BOTTOM)); 
        
        // The touch handlers act on ACTION_DOWN and return true, so the rest of the gesture is
        // consumed; each one opens the store page for its package id.
        app1_icon.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View p_view, MotionEvent p_event) {
                final int final_action = p_event.getActionMasked();  
                if (final_action==MotionEvent.ACTION_DOWN)
                {
                    Intent goMarket = new Intent(Intent.ACTION_VIEW);
                    goMarket.setData(Uri.parse("market://details?id="+app1_url));
                    activity.startActivity(goMarket);
                }
                return true;
            }
        });
        
        app2_icon.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View p_view, MotionEvent p_event) {
                final int final_action = p_event.getActionMasked();  
                if (final_action==MotionEvent.ACTION_DOWN)
                {
                    Intent goMarket = new Intent(Intent.ACTION_VIEW);
                    goMarket.setData(Uri.parse("market://details?id="+app2_url));
                    activity.startActivity(goMarket);
                }
                return true;
            }
        });
        app3_icon.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View p_view, MotionEvent p_event) {
                final int final_action = p_event.getActionMasked();  
                if (final_action==MotionEvent.ACTION_DOWN)
                {
                    Intent goMarket = new Intent(Intent.ACTION_VIEW);
                    goMarket.setData(Uri.parse("market://details?id="+app3_url));
                    activity.startActivity(goMarket);
                }
                return true;
            }
        });

        
        // A view can have only one parent, so adding an icon twice would throw. The single trigger
        // in DownloadImageTask makes this run once per icon set.
        layout.addView(app1_icon, icon1_params);
        layout.addView(app2_icon, icon2_params);
        layout.addView(app3_icon, icon3_params);  
        activity.setContentView(layout);

        //SI EL SPLASH INTERSTITIAL ESTÁ DIBUJADO, SE MANTIENE POR ENCIMA DE LOS ICONOS
        if(app1_interstitial!=null && app1_interstitial_close!=null){        
            // app1_interstitial_close is assigned only in draw_interstitial, so this branch runs
            // only after the promo image has downloaded and been drawn.
            app1_interstitial.bringToFront();
            app1_interstitial_close.bringToFront();    
            layout.invalidate();
        }
    }
    
   //PROMO - DIBUJA SPLASH INTERSTITIAL    
    public void draw_interstitial()
    {
            // Runs from DownloadImageTask once the splash image has a bitmap. The image fills the
            // parent and a plain text label sits at its top-right corner; setMargins takes pixels,
            // so these 20 px gaps are not scaled by density the way the splash icons are.
            RelativeLayout layout = activity.findViewById(layout_xml);
            LayoutParams interstitial_params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);         

            LayoutParams close_params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
            close_params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            close_params.setMargins(0, 20, 20, 0);       
            
            app1_interstitial_close = new TextView(activity); 
            app1_interstitial_close.setText(" Close ");
            app1_interstitial_close.setTextColor(Color.DKGRAY); 
            app1_interstitial_close.setTextSize(15);
            
            // Close acts on ACTION_UP, after the finger lifts, while the image reacts to
            // ACTION_DOWN. Both handlers remove the two views and clear splashinter_showing, so
            // the exit dialog can appear again.
            app1_interstitial_close.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View p_view, MotionEvent p_event) {
                    final int final_action = p_event.getActionMasked();  
                    if (final_action==MotionEvent.ACTION_UP)
                    {
                        layout.removeView(app1_interstitial);
                        layout.removeView(app1_interstitial_close);
                        splashinter_showing=false;
                    }
                    return true;
                }
            });
            
            app1_interstitial.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View p_view, MotionEvent p_event) {
                    final int final_action = p_event.getActionMasked();  
                    if (final_action==MotionEvent.ACTION_DOWN)
                    {
                        Intent goMarket = new Intent(Intent.ACTION_VIEW);
                        goMarket.setData(Uri.parse("market://details?id="+app1_url));
                        activity.startActivity(goMarket);
                        layout.removeView(app1_interstitial);
                        layout.removeView(app1_interstitial_close);
                        splashinter_showing=false;
                    }
                    return true;
                }
            });

            
            // The image is added first and the label second, and then both are raised, which keeps
            // the label above the image and both above any banners or icons added earlier.
            layout.addView(app1_interstitial, interstitial_params); 
            layout.addView(app1_interstitial_close, close_params); 
            activity.setContentView(layout);
            app1_interstitial.bringToFront();
            app1_interstitial_close.bringToFront();  
            layout.invalidate();
            // Set last, so the exit dialog stays suppressed from the moment the promo is on screen
            // until one of the two touch handlers removes it.
            splashinter_showing=true;
    }
  
	
	// BANNER (FUNCIONES)
    //BANNER - PREPARACION FORMATO 
    public void ads_banner()
    {
        // Starts a new banner chain: resets the counter and visibility, then tries slot 1
        // directly. For example, with ban_net1 empty after a failed config download, the else
        // branch requests AdMob, and an AdMob failure moves on to ads_banner(2).
        ban_cont=1;
        ban_visible=false;
        if(ban_net1.equals("admob"))
        { 
            banner_admob();
        }
        else if(ban_net1.equals("facebook"))
        { 
            banner_facebook();
        }
        else if(ban_net1.equals("appbrain"))
        {
            banner_appbrain();
        } 
        else banner_admob();
    }
    
    
    //BANNER - LANZAMIENTO DE CARGA
    public void ads_banner(int next_net)
    {
        // Runs slot next_net only while no banner has loaded and the slot exists; when next_net
        // reaches 4 after three failures, it just resets ban_cont to 1. For example, the banner
        // list "facebook-admob-appbrain" tries Facebook first, and on its onError ban_cont becomes
        // 2 and AdMob is tried.
        if(ban_visible==false && next_net<=MAX_BAN_CONT){        
            String net="";
            switch(next_net)
            {
                case 1:
                    net=ban_net1;
                break;
                case 2:
                    net=ban_net2;
                break;
                case 3:
                    net=ban_net3;
                break;
            }
            
            if(net.equals("admob"))
            { 
                banner_admob();
            }
            else if(net.equals("facebook"))
            { 
                banner_facebook();
            }
            else if(net.equals("appbrain"))
            {
                banner_appbrain();
            }
            else
            {
                // Fallback for an empty or unknown slot name, which picks a fixed network for each
                // position.
                switch(next_net)
                {
                    case 1:
                        banner_admob();
                    break;
                    case 2:
                        banner_facebook();
                    break;
                    case 3:
                        banner_appbrain();
                    break;
                }
            }
        }
        else ban_cont=1;    
    }

    
    //BANNER - ADMOB 
	public void banner_admob() 
	{
        // Adds a new smart-size AdMob view aligned to the bottom of the layout on every call, then
        // loads it.
        Log.d("HOLA", "BANNER ADMOB");

		//SE PREPARA EL BANNER
		com.google.android.gms.ads.AdView adView_admob;
		adView_admob = new com.google.android.gms.ads.AdView(activity);
		adView_admob.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		adView_admob.setAdSize(AdSize.SMART_BANNER);
		RelativeLayout layout = activity.findViewById(layout_xml);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layout.addView(adView_admob, params);
		AdRequest adRequest =new AdRequest.Builder().build();
		adView_admob.loadAd(adRequest);
		
        //ESCUCHA EVENTOS
		adView_admob.setAdListener(new AdListener(){
            //CUANDO SE CARGA CORRECTAMENTE
            public void onAdLoaded()
            {
                Log.d("HOLA", "BANNER ADMOB Success");
                // Ends the chain: any further failures see ban_visible true and only reset
                // ban_cont.
                ban_visible=true;
                ban_cont=1;
                //REORDENA LOS ELEMENTOS DE INTERSTITIAL INCASO DE QUE SE ENCUENTREN DIBUJADOS
                if(app1_interstitial!=null && app1_interstitial_close!=null){ 
                    app1_interstitial.bringToFront();
                    app1_interstitial_close.bringToFront();    
                    layout.invalidate();
                }
            }
            //CUANDO EL INTENTO DE CARGA FALLA
            public void onAdFailedToLoad(int error)
            {
                Log.d("HOLA", "BANNER ADMOB fail");
                // The failed view is removed before the next network adds its own, so failed AdMob
                // banners do not pile up at the bottom.
                layout.removeView(adView_admob);
                ban_cont++;
                ads_banner(ban_cont);
            }
            public void onAdClosed(){}
            public void onAdOpened(){}  
            public void onAdLeftApplication(){}
        });  
	}
	
	
    //BANNER - FACEBOOK 
	public void banner_facebook()
	{
        Log.d("HOLA", "BANNER FB");
        // fanBanner holds only the latest Facebook banner. Like AdMob, it is added to the bottom
        // of the layout before loading, and onError calls ads_banner with the next slot.
        fanBanner = new AdView(activity, "YOUR_FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
  
        //SE ESCOGE EL LAYOUT PRINCIPAL 
        RelativeLayout layout = activity.findViewById(layout_xml);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layout.addView(fanBanner, params);
        
        //ESCUCHA DE EVENTOS
        fanBanner.setAdListener(new com.facebook.ads.AdListener(){
        
            //CUANDO EL BANNER NO SE HA LOGRADO CARGAR
            public void onError(Ad inter_ad, AdError error)
            {
                Log.d("HOLA", "BANNER FB fails");
                ban_cont++;
                ads_banner(ban_cont);
            }
            
            //CUANDO SE HAPODIDO CARGAR CORRECTAMENTE
            public void onAdLoaded(Ad ad)
            {
                Log.d("HOLA", "BANNER FB success");
                ban_visible=true;
                ban_cont=1;
            }
            public void onAdClicked(Ad ad){} 
		});
       
        fanBanner.loadAd(); 
	} 

	
    //BANNER - APPBRAIN  
   	public void banner_appbrain()	
	{
        Log.d("HOLA", "BANNER APPBRAIN");
        // No load callback is attached here, so this attempt ends the chain: ban_cont is reset to
        // 1, but ban_visible stays false.
        AppBrainBanner bannerAppbrain = new AppBrainBanner(activity);
        RelativeLayout layout = activity.findViewById(layout_xml);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layout.addView(bannerAppbrain, params);
        ban_cont=1;
	}
   	

	///INTERSTITIAL (FUNCIONES)
	public void ads_cacheInterstitial()
	{ 
		// The indeterminate progress dialog stays up until the first AdMob load either succeeds or
		// fails. Reloads after each close report to the same listener, where dismissing the
		// already dismissed dialog changes nothing.
		ProgressDialog dialog=ProgressDialog.show(activity,"","Initializing..",true);
        
        // SE PREPARA EL ADMOB
		interstitial_admob=new com.google.android.gms.ads.InterstitialAd(activity);
		interstitial_admob.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		requestNewInterstitial();	
		interstitial_admob.setAdListener(new AdListener(){
			//CUANDO SE CIERRA EL ANUNCIO SE REFRESCA LA CARGA 
            public void onAdClosed(){
                // Reloading on close keeps an ad ready for the next interstitial_admob call.
                requestNewInterstitial();
            }
            //SE CIERRA EL DIALOG LOADING
			public void onAdLoaded(){
                if (dialog != null){dialog.dismiss();}   
            }
            // SE CIERRA EL DIALOG LOADING
            public void onAdFailedToLoad(int error){
                if (dialog != null){dialog.dismiss();}   
            }
		});
	}
	
	
    //INTERSTITIAL - PETICION ADMOB
	private void requestNewInterstitial() 
	{
		// Builds a fresh AdRequest for each load and keeps it in adRequest_admob.
		adRequest_admob= new AdRequest.Builder().build();
		interstitial_admob.loadAd(adRequest_admob);
	}
	
	
	//INTERSTITIAL - LANZAMIENTO PETICION DE CARGA
    public void ads_interstitial()
    {
        // Does nothing unless this app's process is reported as foreground, so a call made after
        // the user has left the app shows no ad. Otherwise it resets the chain and tries slot 1,
        // defaulting to AdMob when int_net1 is empty or unknown.
        if(isAppOnForeground(activity)) 
        {
            int_visible=false;  
            int_cont=1;
            if (int_net1.equals("admob"))
            {
                interstitial_admob();
            }
            else if (int_net1.equals("facebook"))
            {
                interstitial_facebook();
            }
            else if (int_net1.equals("appnext"))
            {
                interstitial_appnext();
            }
            else if (int_net1.equals("appbrain"))
            {
                interstitial_appbrain();
            }
            else interstitial_admob();
        }
    }
	
	
    //INTERSTITIAL - LANZAMIENTO PETICION DE CARGA
    public void ads_interstitial(int next_net)
    {
        
        // The same guard as the banner chain, with four slots: once an ad has shown, or when
        // next_net reaches 5, it only resets int_cont. For example, with the config
        // "appnext-facebook-admob-appbrain", a failing Appnext load sets int_cont to 2 and a
        // Facebook interstitial is loaded.
        if(int_visible==false && next_net<=MAX_INT_CONT){    
            String net="";
            switch(next_net)
            {
                case 1:
                    net=int_net1;
                break;
                case 2:
                    net=int_net2;
                break;
                case 3:
                    net=int_net3;
                break;
                case 4:
                    net=int_net4;
                break;
            }
            

            if (net.equals("admob"))
            {
                interstitial_admob();
            }
            else if (net.equals("facebook"))
            {
                interstitial_facebook();
            }
            else if (net.equals("appnext"))
            {
                interstitial_appnext();
            }
            else if (net.equals("appbrain"))
            {
                interstitial_appbrain();
            }
            else
            {
                // Fallback for an empty or unknown slot name, which uses the fixed order AdMob,
                // Facebook, Appnext, AppBrain.
                switch(next_net)
                {
                    case 1:
                        interstitial_admob();
                    break;
                    case 2:
                        interstitial_facebook();
                    break;
                    case 3:
                        interstitial_appnext();
                    break;
                    case 4:
                        interstitial_appbrain();
                    break;
                }        
                    
            }
        }
        else int_cont=1;    
    }
    
    
	//INTERSTITIAL ADMOB 
	public void interstitial_admob() 
	{
        Log.d("HOLA", "INTERSTITIAL Admob");
        //CASO DE ANUNCIO CARGADO LO MOSTRAMOS, SINO SE PRUEBA LA SIGUIENTE RED
        if(interstitial_admob.isLoaded()){
            int_visible=true;
            interstitial_admob.show();
            Log.d("HOLA", "INTERSTITIAL Admob Success");
        }
        else
        {
            int_cont++;
            ads_interstitial(int_cont);
            Log.d("HOLA", "INTERSTITIAL Admob Fail");
        }  
	}
	
	
	//INTERSTITIAL - FACEBOOK 
	public void interstitial_facebook()
	{
        Log.d("HOLA", "INTERSTITIAL FB");
        
        //SE PREPARA EL FORMATO 
		fanInter = new InterstitialAd(activity, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        
        //ESCUCHA EVENTOS
		fanInter.setAdListener(new InterstitialAdListener(){
 
			//CUANDO EL ANUNCIO HA CARGADO CORRECTAMENTE
            public void onAdLoaded(Ad ad){
                
                int_visible=true;
                fanInter.show();
                Log.d("HOLA", "INTERSTITIAL FB Success");
            }
            
			//CUANDO LA CARGA DEL ANUNCIO FALLA
            public void onError(Ad ad, AdError error){
                int_cont++;
                ads_interstitial(int_cont);
                Log.d("HOLA", "INTERSTITIAL FB fail");
            }
            
            //CUANDO EL ANUNCIO SE HA MOSTRADO 
            public void onInterstitialDisplayed(Ad ad){}
            
			//CUANDO SE HA HECHO CLICK DESCARTANDO EL ANUNCIO
            public void onInterstitialDismissed(Ad ad){}
           	public void onAdClicked(Ad ad){}
		});
        
        //LANZAMOS CACHE 
        fanInter.loadAd();
	}
    	
    
    //INTERSTITIAL - APPNEXT 
	public void interstitial_appnext()
	{
        Log.d("HOLA", "INTERSTITIAL Appnext");
        // Reuses the Appnext object from the constructor. Its callbacks are replaced on each call,
        // and a successful load shows the ad right away.
        interstitialAppnext.loadAd();
        
        interstitialAppnext.setOnAdLoadedCallback(new OnAdLoaded() {
            public void adLoaded() {
                int_visible=true;
                interstitialAppnext.showAd();  
                Log.d("HOLA", "INTERSTITIAL Appnext Success");
            }
        });
        
        interstitialAppnext.setOnAdErrorCallback(new OnAdError() {
            public void adError(String error) {
                int_cont++;
                ads_interstitial(int_cont);
                Log.d("HOLA", "INTERSTITIAL Appnext Fail");
            }
        });
	} 
    
    
    
    //INTERSTITIAL - APPBRAIN 
	public void interstitial_appbrain()
	{
        Log.d("HOLA", "INTERSTITIAL Appbrain");
         // Muestra el interstitial de AppBrain
        AppBrain.getAds().showInterstitial(activity); 
	} 
	

	///FUNCIONES RATE, EXITDIALOG, DPs  
	//PROMO - DIALOGO CON PROMOS
	public void showExitDialog(int offsetTime)
	{
        // Skips the dialog entirely while the splash interstitial is on screen.
        // setCancelable(false) means back presses and outside touches do not close it, so only its
        // buttons or icons can.
        if(!splashinter_showing){
    		final Dialog exitDiag = new Dialog(activity);
    		exitDiag.setCancelable(false);
    		exitDiag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
    		exitDiag.requestWindowFeature(Window.FEATURE_NO_TITLE);
    
            //SI LA CONFIGURACIÓN CROSSPROMO PERMITE MOSTRAR APP ICONS ENTONCES CARGAMOS LA VISTA CON LAS IMÁGENES
            if(exiticons && app1_icon!=null && app1_icon.getTag().equals("ready") &&  app2_icon.getTag().equals("ready") &&  app3_icon.getTag().equals("ready")){    
                exitDiag.setContentView(R.layout.layout_dialog_exit_promo);
                ImageView img_icon1 = exitDiag.findViewById(R.id.img_icon1);
                ImageView img_icon2 = exitDiag.findViewById(R.id.img_icon2);
                ImageView img_icon3 = exitDiag.findViewById(R.id.img_icon3);
                
                // The drawables come from the icons already downloaded, so nothing is fetched
                // here.
                img_icon1.setImageDrawable(app1_icon.getDrawable());
                img_icon2.setImageDrawable(app2_icon.getDrawable());
                img_icon3.setImageDrawable(app3_icon.getDrawable());
    
                img_icon1.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View p_view, MotionEvent p_event) {
                        // These handlers react to any touch event, not only a press; each one
                        // opens the store page and dismisses the dialog.
                        Intent goMarket = new Intent(Intent.ACTION_VIEW);
                        goMarket.setData(Uri.parse("market://details?id="+app1_url));
                        activity.startActivity(goMarket);
                        exitDiag.dismiss();
                        return true;
                    }
                });
                img_icon2.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View p_view, MotionEvent p_event) {
                        Intent goMarket = new Intent(Intent.ACTION_VIEW);
                        goMarket.setData(Uri.parse("market://details?id="+app2_url));
                        activity.startActivity(goMarket);
                        exitDiag.dismiss();
                        return true;          
                    }
                });
                img_icon3.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View p_view, MotionEvent p_event) {
                        Intent goMarket = new Intent(Intent.ACTION_VIEW);
                        goMarket.setData(Uri.parse("market://details?id="+app3_url));
                        activity.startActivity(goMarket);
                        exitDiag.dismiss();
                        return true;
                    }
                });
                
            //EN CASO DE QUE NO SE MUESTREN PROMOS MOSTRAMOS EL DIALOGO SIMPLE
            }else exitDiag.setContentView(R.layout.layout_dialog_exit);
                
            Button bt_yes = exitDiag.findViewById(R.id.button_yes);
            Button bt_no = exitDiag.findViewById(R.id.button_no);
            bt_yes.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View p_view, MotionEvent p_event) {
                        // The first touch event on Yes ends the whole process at once through
                        // System.exit.
                        System.exit(0);
                    return true;
                }
            });
            bt_no.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View p_view, MotionEvent p_event) {
                    exitDiag.dismiss();
                    return true;
                   }
            });
        
            
            //LANZAMOS EL DIALOGO CON UN RETARDO
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so this method needs a thread
            // that has one, normally the main thread. The dialog appears offsetTime milliseconds
            // later; for example, 500 shows it after half a second.
            handler.postDelayed(new Runnable(){
                public void run()
                {
                    exitDiag.show();
    
                }
            }, offsetTime);
        }
	}
	
	
    //FUNCIONES BASICAS - RATEAPP 
	public void rateApp(int pMilliseconds)
	{
		// Schedules the prompt only if the "rate" flag in MisPreferencias is still true (its
		// default) and this instance has not scheduled one yet.
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("MisPreferencias", activity.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("rate", true) && rated_today==false)
        {
			//TIMER PARA MOSTRAR DIALOGO RATE
			rateTimer=new CountDownTimer(pMilliseconds,pMilliseconds){
	
				// The interval equals the total, so the timer just waits pMilliseconds and then
				// builds the dialog; for example, 30000 shows it after 30 seconds, unless finish()
				// cancels it first.
				public void onFinish()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("Do you like it? Please rate with 5 stars!")
					.setCancelable(false)
					.setTitle(" ")
					.setPositiveButton("YES", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							Intent goMarket = new Intent(Intent.ACTION_VIEW);
							goMarket.setData(Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName()));
							activity.startActivity(goMarket);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("rate", false);
							// commit writes the flag synchronously; from then on rateApp schedules
							// nothing and isRated returns true.
							editor.commit();						
						}
					})
					.setNegativeButton("no",
							new DialogInterface.OnClickListener()
					{
						// "no" leaves the flag true, so a later pub_bas instance asks again.
						public void onClick(DialogInterface dialog,int id)
						{
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
				public void onTick(
						long millisUntilFinished){}
			}.start();
			
			rated_today=true;
		}
	}

	
    //FUNCION QUE COMPRUEBA SI AÚN ESTÁ EN FOREGROUND DESPUÉS DEL SPLASH    
	private boolean isAppOnForeground(Context context)
    {
        // Looks for a running process named exactly like the package with IMPORTANCE_FOREGROUND; a
        // null process list counts as not in the foreground.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        
        if (appProcesses == null)
            return false;
        

        final String packageName = context.getPackageName(); 
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) 
        {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) 
              return true;
        }
        
        return false;
    }
	
	
    //FUNCION PARA DESTRUIR OBJETOS EN EL ONDESTROY    
    public void finish() 
    {     
        // Meant for the Activity's onDestroy; cancelling the timer keeps the rate dialog from
        // being built on a destroyed Activity. Only the rate timer is handled here.
        if(rateTimer!=null)
            rateTimer.cancel(); 
    }  
    
    
    //FUNCIÓN PARA PASAR DE DP A PIXELES   
    public int dpsToPixels(int dps)
    {
        // Scales by display density and adds 0.5 before the cast truncates, which rounds to the
        // nearest pixel for non-negative input: 25 dp at density 1.5 is 37.5, plus 0.5 gives 38.0,
        // so 38.
        final float scale =activity.getResources().getDisplayMetrics().density;
        return (int)(dps * scale + 0.5f);  
    }
  
  
    //FUNCIÓN QUE DEVUELVE SI LA APP YA HA SIDO RATEADA   
    public boolean isRated()
    {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("MisPreferencias", activity.MODE_PRIVATE);
		// True if the user already pressed YES in any earlier run, or if this instance has already
		// scheduled a prompt.
		if (sharedPreferences.getBoolean("rate", true)==false || rated_today)
            return true;
        else return false;
    }
    
    
    //FUNCION QUE DEVUELVE LA ANCHURA DE LA PANTALLA    
    @SuppressLint("NewApi")
    public int getScreenWidth() 
    {
        // Display.getSize reports the area available to the app, which can leave out system bars,
        // so it is not necessarily the full panel width.
        final Display display = activity.getWindowManager().getDefaultDisplay();
           
        final Point point = new Point();
        display.getSize(point);
        return point.x;
    }
    
 
    //FUNCION QUE DEVUELVE LA ALTURA DE LA PANTALLA        
    @SuppressLint("NewApi")
    public int getScreenHeight() 
    {
        // The height comes from the same getSize call as the width, with the same system-bar
        // caveat.
        final Display display = activity.getWindowManager().getDefaultDisplay();
        
        final Point point = new Point();
        display.getSize(point);
        return point.y;
    }
      
  
    //FUNCION QUE CREA UNA COUNTDOWN PARA ACTIVAR UN BOTON    
    @SuppressLint("NewApi")
    public void countDownButton(final Button b, int seconds, final String textColor)
    {
        // Disables and greys the button and shows the whole seconds left in parentheses, then
        // re-enables it with the text START in textColor. Integer division truncates, so 4999 ms
        // left shows "(4)". textColor goes through Color.parseColor when the countdown finishes,
        // and an unparseable value throws IllegalArgumentException at that point.
        b.setTextColor(Color.GRAY);
        b.setEnabled(false);
        // seconds * 1000 is int arithmetic, so inputs above about 2.1 million seconds overflow.
        CountDownTimer c = new CountDownTimer(seconds * 1000,1000) {
            public void onTick(long millisUntilFinished) {
                b.setText("(" + (millisUntilFinished/1000) + ")");
            }
            
            @SuppressLint("NewApi")
            public void onFinish() {
               b.setEnabled(true);
               b.setText("START");
               b.setTextColor(Color.parseColor(textColor));
            }
         };
         c.start();
    }
    
    
    // DESCARGA ICONOS CROSSXPROMO
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The target view and the mode; the mode decides what happens once the bitmap arrives.
         */
        ImageView bmImage;
        String cross_type="";
        
        public DownloadImageTask(ImageView bmImage,String cross_type_par) {
            this.bmImage = bmImage;
            cross_type=cross_type_par;
        }

        /**
         * Runs on a background thread. It returns null when the URL cannot be opened or the data
         * is not a decodable image, since decodeStream returns null in that case too.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread. Splash interstitial mode draws at once. Splash icon mode marks
         * its icon and calls draw_splashicons only when this completion finds every tag ready,
         * which only the last of the three downloads can see, so the icons are drawn once. Exit
         * icon mode only marks the tag for showExitDialog.
         */
        protected void onPostExecute(Bitmap result) {
            //SI LA DESCARGA FALLA NO SE DIBUJA NI SE MARCA NADA
            if(result==null) return;
            bmImage.setImageBitmap(result);
            if(cross_type.equals("splashinter")){
                draw_interstitial();
            }
            else if(cross_type.equals("splashicons")){
                bmImage.setTag("ready");

                if (app1_icon.getTag().equals("ready") &&  app2_icon.getTag().equals("ready") &&  app3_icon.getTag().equals("ready"))
                {
                    draw_splashicons();
                }
            } 
            else if(cross_type.equals("exiticons")){
                bmImage.setTag("ready");
            }
        }
    }

    
    //DESCARGA DE FICHERO DE TXT DE REDES PUBLICITARIAS (ASYNC)
    public class Async extends AsyncTask<String,Integer,String> 
    {
        /**
         * Downloads the config text with a newline after each line, then splits it at the
         * CROSSXPROMO_PROMO marker into an ad part before the marker and a promo part after it.
         */
        protected String doInBackground(String... params)
        { 
            URL url;
            BufferedReader reader=null;
            String s_ads="";
            String s_promo="";
            try 
            {
                // PETICION GET 
                url=new URL(url_server+"crossx.txt");
                URLConnection con = url.openConnection();                   
                reader=new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    s_ads+=line+"\n"; 
                }


                // DEMARCACION DE INFORMACION CON NUEVAS ETIQUETAS
                s_promo=s_ads.substring(s_ads.indexOf("CROSSXPROMO_PROMO"));
                // If the marker is missing, indexOf returns -1 and substring throws; the catch
                // below then leaves s_ads holding the whole downloaded text and s_promo empty.
                // Otherwise, indexOf(s_promo) finds the marker again, so s_ads becomes everything
                // before it.
                s_ads=s_ads.substring(0,s_ads.indexOf(s_promo));
                
                // Drops the rest of the marker line but keeps its newline, so after the later
                // split("\n") the first promo line is element 1.
                s_promo=s_promo.substring(s_promo.indexOf("\n"));
                // Builds the per-app section key: the package name loses everything up to its
                // first dot, gains a crossx. prefix, and its dots become &. For example,
                // com.example.app becomes example.app, then crossx.example.app, then the key
                // crossx&example&app.
                String packname=activity.getApplicationContext().getPackageName();
                packname=packname.substring(packname.indexOf(".")+1);
                packname="crossx."+packname;
                //SE COMPRUEBA SI EXISTE CONFIGURACIÓN PARA ESTE PAQUETE
                if(s_ads.contains(packname.replace(".","&"))){
                    // Takes the text after the first occurrence of the key and returns its element
                    // 1, which is the line right below the key line; element 0 is the rest of the
                    // key line itself.
                    s_ads=s_ads.split(packname.replace(".","&"))[1].split("\n")[1];
                }//EN CASO DE QUE NO, SE USA LA PRIMERA LINEA POR DEFECTO
                else{
                    // Without a key, the first line of the ad part is the default list.
                    s_ads=s_ads.split("\n")[0];
                }
                
                if(s_promo.contains(packname.replace(".","&"))){
                    s_promo=s_promo.substring(s_promo.indexOf(packname.replace(".","&")));
                }
            } 
            
            //MANEJO DE ERRORES
            catch(MalformedURLException e){e.printStackTrace();}
            catch(IOException e) {e.printStackTrace();}
            catch(Exception e) {
                Log.d("HOLA", "ERROR: "+e.getMessage());
                e.printStackTrace();
            } 
            finally 
            {
                // The reader is closed whether the download succeeded or threw.
                if(reader!=null){
                    try{reader.close();}catch(IOException e) {e.printStackTrace();}
                }
            }
            
            
            // ASIGNACION NUEVOS VALORES A LOS VECTORES DE REDES PUBLICITARIAS
            //SIN FICHERO O CON FORMATO DISTINTO SE MANTIENEN LAS REDES POR DEFECTO
            try
            {
                // Expects the interstitial list and the banner list separated by "/", each
                // dash-separated; for example,
                // "admob-facebook-appnext-appbrain/facebook-admob-appbrain" sets int_net1 to admob
                // and ban_net1 to facebook. A line with no "/", including the empty text left by a
                // failed download, throws before any slot is set. A short list fills its leading
                // slots, and the exception then leaves the remaining slots unchanged.
                String[] parts_adformat=s_ads.split("/");
                String int_parts=parts_adformat[0];
                String ban_parts=parts_adformat[1];
            
                String[] parts;
                parts=int_parts.split("-");   
                int_net1=parts[0];
                int_net2=parts[1];
                int_net3=parts[2];
                int_net4=parts[3];
                parts=ban_parts.split("-");
                ban_net1=parts[0];
                ban_net2=parts[1];
                ban_net3=parts[2];
            }
            catch(Exception e){
                Log.d("HOLA",e.toString()+e.getMessage());
            }
            
            Log.d("HOLA", "int_net1: "+int_net1);
            Log.d("HOLA", "int_net2: "+int_net2);
            Log.d("HOLA", "int_net3: "+int_net3);
            Log.d("HOLA", "int_net4: "+int_net4);
            Log.d("HOLA", "ban_net1: "+ban_net1);
            Log.d("HOLA", "ban_net2: "+ban_net2);
            Log.d("HOLA", "ban_net3: "+ban_net3);

            
            // ASIGNACION DE LOS VALORES DE LAS VARIABLES RECIBIENDOS EN LA LINEA DE CONFIGURACION PROMO
            try
            {
                String[] promo_lines = s_promo.split("\n");
                String[] promo_conf = promo_lines[1].split("-"); 
                String[] promo_urls = promo_lines[2].split("-"); 
                
                if(promo_conf[0].equals("splashinter_true")){
                    splashinter=true;
                }
                
                if(promo_conf[1].equals("splashicons_true")){
                    splashicons=true;
                }
                
                if(promo_conf[2].equals("exiticons_true")){
                    exiticons=true;
                }
                
                app1_url=promo_urls[0];
                app2_url=promo_urls[1];
                app3_url=promo_urls[2];
 
                Log.d("HOLA", "splashinter: "+Boolean.toString(splashinter));
                Log.d("HOLA", "splashicons: "+Boolean.toString(splashicons));
                Log.d("HOLA", "exiticons: "+Boolean.toString(exiticons));
                Log.d("HOLA", "app1_url: "+app1_url);
                Log.d("HOLA", "app2_url: "+app2_url);
                Log.d("HOLA", "app3_url: "+app3_url);
            }
            catch(Exception e){
                Log.d("HOLA",e.toString()+e.getMessage());
            }
            
            return s_ads;
        }

        protected void onPostExecute(String result) {
            // Runs on the main thread after the fields above are set, so the banner chain sees the
            // downloaded network list. The splash interstitial and the icons start loading only
            // when enabled; icons load when either icon switch is on, with the mode chosen in
            // cross_splashicons.
            ads_banner();
            //SI LA CONFIGURACIÓN CROSSXPROMO PERMITE MOSTRAR SPLASH INTERSTITIAL LO CARGAMOS
            if(splashinter){
                cross_splashinter();
            }
            
            //SI LA CONFIGURACIÓN CROSSXPROMO PERMITE MOSTRAR APP ICONS SOLO A SPLASH O A SALIR (O AMBOS) LOS CARGAMOS
            if(splashicons||exiticons)
            {    
                cross_splashicons();
            }
        }
    }
    
  
    //PAÍSES CONSIDERADOS EUROPEOS PARA EL AVISO DE COOKIES
    private enum EUCountry {
        
        // EU countries and territories
        AT, BE, BG, HR, CY, CZ, DK, EE,
        FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL,
        PL, PT, RO, SK, SI, ES, SE, GB, GF, PF, TF, EL, UK,
        // other European countries
        ME, IS, AL, RS, TR, MK;
        
        /**
         * A linear, case-insensitive match of the code against the constant names; any other
         * string returns false.
         */
        public static boolean contains(String check) {
            for (EUCountry enumcountry : EUCountry.values()) {
                if(enumcountry.name().equalsIgnoreCase(check)) {
                    return true;
                }
            }
            return false;
        }
    }
     
//FUNCIÓN PARA COMPROBAR SI EL DISPOSITIVO ESTÁ EN EUROPA O NO 
public boolean isEU(Activity activity_par){
    
    // Tries three sources in order and returns true at the first hit: SIM country, then network
    // country, then time zone. If any lookup throws, DetectData turns false and the method returns
    // true; with no hit and no exception, it returns false.
    boolean DetectData = true;
    boolean ResData = false;
    try 
    {
      TelephonyManager tm = (TelephonyManager) activity_par.getSystemService(Context.TELEPHONY_SERVICE);
      String SIMData = tm.getSimCountryIso();
      // Only a two-letter SIM code is checked; null or any other length falls through to the
      // network check.
      if (SIMData != null && SIMData.length() == 2) 
      {
       if (EUCountry.contains(SIMData.toUpperCase())) 
       {
           return true;
       } else 
       {
           ResData = false;
       }
      }
    }
    catch (Exception simEx) 
    {
      DetectData = false;
    }
    try 
    {
      TelephonyManager tm = (TelephonyManager) activity_par.getSystemService(Context.TELEPHONY_SERVICE);
      int phoneType = tm.getPhoneType();
      // The network country is skipped for CDMA phones and for devices with no phone radio.
      if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) 
      {
        ResData = false;
      } 
      else if(phoneType == TelephonyManager.PHONE_TYPE_NONE){
        ResData = false;
      }
      else 
      {
          String NetworkData = tm.getNetworkCountryIso();
          if (NetworkData != null && NetworkData.length() == 2) 
          {
            if (EUCountry.contains(NetworkData.toUpperCase())) 
            {
              return true;
            }
          } else 
        {
          ResData = false;
        }
      }
    }
    catch (Exception NetEx) 
    {
      DetectData = false;
    }
    //TIMEZONE
    try 
    {
      TimeZone tz = TimeZone.getDefault();
      String TZone = tz.getID().toLowerCase();
      // Any zone id shorter than ten characters counts as EU, as does one containing "euro". UTC
      // (3 characters) and Europe/Paris both return true, while America/Chicago (15 characters, no
      // "euro") does not.
      if (TZone.length() < 10 || TZone.contains("euro"))  return true;
    }
    catch (Exception TzEx) 
    {
      DetectData = false;
    } 
    
    //DATA NOT AVAILABLE
    if (!DetectData)
    {
      // A failed lookup is treated as EU, so the cookie notice is shown rather than skipped.
      ResData = true;
    }  
    return ResData;
}
  
    

//FUNCIÓN PARA COMRPOBAR SI MOSTRAR LAS COOKIES     
public void showCookies() 
{
    // Uses a preference file separate from the rate flag. The && short-circuits, so once the
    // notice has been acknowledged, isEU is not run again. The dialog cannot be cancelled, so
    // isFirstRun turns false only through OK, and a session that ends without OK shows the notice
    // again next time.
    final SharedPreferences settings = activity.getSharedPreferences("localPreferences", activity.MODE_PRIVATE);

    if (settings.getBoolean("isFirstRun", true) && isEU(activity))
    { 
        TextView textView = new TextView(activity);
        textView.setText(R.string.cookies_msg);
        // LinkMovementMethod makes link spans in the cookie message text tappable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    
        new AlertDialog.Builder(activity)
        .setCancelable(false)
        .setTitle("Cookies")
        .setView(textView)
        .setNeutralButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int which){
                settings.edit().putBoolean("isFirstRun", false).commit();
            }
         })
        .show();
    }
}
  
  
}
