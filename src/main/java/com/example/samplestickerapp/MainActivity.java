/*
 * Runs the app's main menu. onCreate wires a fixed set of buttons that open EntryActivity with a
 * pack number, open a store page, or share a message, and it starts two background tasks.
 * VersionCheckTask compares the installed version name with one scraped from the store page and
 * shows the update dialog when they differ. StickerListLoadTask fetches one page of packs as JSON,
 * and onListLoaded, on the main thread, turns it into StickerPack and Sticker objects, stores them
 * with Hawk and binds or refreshes the list's adapter. The static saveImage and savePngImage write
 * bitmaps under PATH, so onCreate must have set PATH before they run.
 */
package com.example.samplestickerapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.stickersreligiosos.R;
import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import n6.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Mixes per-instance state, used while parsing a page, with static fields shared with other
 * screens and with the static save methods; the static ones keep their last values while the class
 * stays loaded, even after this activity is gone.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Grows by one entry per pack parsed in onListLoaded; entries from index PAGE on belong to the
     * page just loaded, and the whole list is both what the adapter shows and what Hawk stores
     * under "sticker_packs".
     */
    ArrayList<StickerPack> stickerPackList = new ArrayList<>();
    public static String loadStatus = "NO";
    public static String cacheStatus = "NO";
    /**
     * Number of the pack last chosen from the menu, "1" to "15", set static so it can be read
     * without the intent.
     */
    public static String PARAM_IDENTIFICADOR;
    /**
     * The pack list view; it gets an adapter only when onListLoaded runs with PAGE 0.
     */
    public static  RecyclerView rv;
    /**
     * Rows asked of the server per request, sent as the LINEAS parameter.
     */
    public static int LIMIT = 40;
    /**
     * Offset of the page being loaded, sent as CANTIDAD; nothing here assigns it, so it starts at
     * 0. onListLoaded expects the list to hold exactly PAGE packs before a load, because it
     * addresses each new pack at index PAGE plus its position in the answer.
     */
    public static int PAGE;
    static AdHelper adHelper;
    /**
     * Root folder for sticker files inside the app's internal files directory; onCreate sets it,
     * so the static save methods must only run after that.
     */
    public static String PATH;
    /**
     * Counts saveImage calls since the last reset; being static, it is shared by every caller and
     * every batch.
     */
    static int contador;
    /**
     * Reset to "menu" by each numbered pack button before EntryActivity starts.
     */
    public static String PARAM_VERSION = "menu";
    public static a_2 interstitialAd;

    public static StickerPack PARAM_PACK;

    /**
     * Pack number passed to EntryActivity as the "identificador" extra.
     */
    private String identificador;
    /**
     * Package id of the store page the last pressed store button opened.
     */
    private String identificadorAux;
    Button btnaceptar;
    Button btnactualizar;
    LinearLayoutManager manager;
    /**
     * Update dialog, built in onCreate and shown by VersionCheckTask when the versions differ.
     */
    Dialog pop_up_actualizacion=null;

    StickerPackAdapter stickerPackAdapter ;
    /**
     * Scratch list for one pack's stickers while parsing; emptied after each pack and after a
     * parse error.
     */
    List<Sticker> mStickers;
    String PLAY_STORE_LINK;
    /**
     * Shared by every Sticker built in onListLoaded, so each one gets the same emoji list.
     */
    List<String> emojis;
    /**
     * Full image_file values from the JSON, before names are cut to the file name; it keeps
     * growing across packs and loads.
     */
    List<String> mDownloadFiles;
    /**
     * Request URL built on the background thread in StickerListLoadTask.
     */
    private String finalUrl;
    /**
     * Response body handed from the background thread to onPostExecute; it stays null when the
     * request fails.
     */
    private String result;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        e6.l_2.a(this, new j6.c_2() {
            @Override
            public void a(j6.b_2 initializationStatus) {
            }
        });

        // Hides the status bar while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final LinearLayout btnsticker1 = findViewById(R.id.btnsticker1);
        final LinearLayout btnsticker2 = findViewById(R.id.btnsticker2);
        final LinearLayout btnsticker3 = findViewById(R.id.btnsticker3);
        final LinearLayout btnsticker4 = findViewById(R.id.btnsticker4);
        final LinearLayout btnsticker5 = findViewById(R.id.btnsticker5);
        final LinearLayout btnsticker6 = findViewById(R.id.btnsticker6);
        final LinearLayout btnsticker7 = findViewById(R.id.btnsticker7);
        final LinearLayout btnsticker8 = findViewById(R.id.btnsticker8);
        final LinearLayout btnsticker9 = findViewById(R.id.btnsticker9);
        final LinearLayout btnsticker10 = findViewById(R.id.btnsticker10);
        final LinearLayout btnsticker11 = findViewById(R.id.btnsticker11);
        final LinearLayout btnsticker12 = findViewById(R.id.btnsticker12);
        final LinearLayout btnsticker13 = findViewById(R.id.btnsticker13);
        final LinearLayout btnsticker14 = findViewById(R.id.btnsticker14);
        final LinearLayout btnsticker15 = findViewById(R.id.btnsticker15);
        final LinearLayout btnstickeranita = findViewById(R.id.btnstickeranita);
        final LinearLayout btnmybabybudget = findViewById(R.id.btnmybabybudget);

        final LinearLayout btncomparte = findViewById(R.id.btncomparte);
        final LinearLayout btnstickerslatinos = findViewById(R.id.btnstickerslatinos);
        final LinearLayout btnstickersamor = findViewById(R.id.btnstickersamor);
        final LinearLayout btncolombianos = findViewById(R.id.btncolombianos);
        final LinearLayout btnmexicanos = findViewById(R.id.btnmexicanos);
        final LinearLayout btnvaloracion = findViewById(R.id.btnvaloracion);
        final Button tab1 = findViewById(R.id.tab1);
        final Button tab2 = findViewById(R.id.tab2);
        final Button tab3 = findViewById(R.id.tab3);
        stickerPackList = new ArrayList<>();
        // Sets the static root before either task starts or any download can reach saveImage or
        // savePngImage.
        PATH = getFilesDir()+"/stickers_asset";
        mStickers = new ArrayList<>();
        emojis = new ArrayList<>();
        mDownloadFiles= new ArrayList<>();
        // One empty entry, so every Sticker parsed later carries a one-element emoji list.
        emojis.add("");

        // This first adapter is never attached to rv; onListLoaded builds and attaches a new one
        // when PAGE is 0 and calls refresh on this field otherwise.
        stickerPackAdapter= new StickerPackAdapter(
                getBaseContext(), stickerPackList, this);

        rv = findViewById(R.id.rvAnimals);

        // Vertical and not reversed, so the first pack is at the top.
        manager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rv.setLayoutManager(manager);

        // Hawk has to be ready before StickerListLoadTask finishes, since onListLoaded writes and
        // reads through it; initialising it here, before the task is started, keeps that order.
        Hawk.init(getBaseContext()).build();
        tab1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        // Tabs two and three each start another activity and leave this one on the back stack.
        tab2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentsticker=new Intent(getBaseContext(), StickerPackListActivityManual.class);
                startActivity(intentsticker);
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentcot=new Intent(MainActivity.this,MainActivity_internet.class);
                startActivity(intentcot);

            }
        });

        // Built before VersionCheckTask starts, because its onPostExecute shows this dialog;
        // touching outside does not dismiss it, so the user has to press one of its two buttons.
        pop_up_actualizacion = new Dialog(MainActivity.this);
        pop_up_actualizacion.setContentView(R.layout.pop_up_actualizacion);
        pop_up_actualizacion.setTitle(getApplicationContext().getResources().getString(R.string.titulo_actualizacion));
        pop_up_actualizacion.setCanceledOnTouchOutside(false);

        btnaceptar = pop_up_actualizacion.findViewById(R.id.btnaceptar);
        btnactualizar = pop_up_actualizacion.findViewById(R.id.btnactualizar);

        // Both tasks use AsyncTask's default serial executor, so the list request only starts
        // after the version check ends, which can take up to its 30 second timeout.
        new VersionCheckTask().execute();

        //Carga JSON
        new StickerListLoadTask().execute();



        // Each numbered pack button sets the instance id and the static PARAM_IDENTIFICADOR to the
        // same number and resets PARAM_VERSION before starting EntryActivity, so the extra and the
        // statics agree; buttons two to fifteen repeat these steps with their own number.
        btnsticker1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="1";
                PARAM_IDENTIFICADOR="1";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="2";
                PARAM_IDENTIFICADOR="2";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="3";
                PARAM_IDENTIFICADOR="3";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="4";
                PARAM_IDENTIFICADOR="4";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="5";
                PARAM_IDENTIFICADOR="5";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="6";
                PARAM_IDENTIFICADOR="6";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });



        // Store buttons try the store app first; if no activity can take the market: URI limited
        // to that app's package, startActivity throws ActivityNotFoundException and the catch
        // opens the same details page over https in whatever app handles it. Every other store
        // button repeats this with its own package id.
        btnstickerslatinos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.stickerslatinos";

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    // Limits the intent to the store app, so another app that also claims market:
                    // URIs cannot take it.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }

}
        });

        btnsticker7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="7";
                PARAM_IDENTIFICADOR="7";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="8";
                PARAM_IDENTIFICADOR="8";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="9";
                PARAM_IDENTIFICADOR="9";
                PARAM_VERSION = "menu";
                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");


            }
        });
        btnsticker10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="10";
                PARAM_IDENTIFICADOR="10";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="11";
                PARAM_IDENTIFICADOR="11";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");




            }
        });
        btnsticker12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="12";
                PARAM_IDENTIFICADOR="12";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="13";
                PARAM_IDENTIFICADOR="13";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");




            }
        });
        btnsticker14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="14";
                PARAM_IDENTIFICADOR="14";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });
        btnsticker15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                identificador="15";
                PARAM_IDENTIFICADOR="15";
                PARAM_VERSION = "menu";

                Intent intent =new Intent(MainActivity.this, EntryActivity.class);
                intent.putExtra("identificador",identificador);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");





            }
        });

        btnstickersamor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.stickersamor";

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }

            }
        });

        btnmexicanos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.mexicanos";

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }





            }
        });


        btncolombianos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.stickerscolombianos";

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }




            }
        });

        // Sends a plain-text message through the system chooser, so the user picks the target app
        // each time.
        btncomparte.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "App Stickers Religiosos");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Descarga la App Stickers Religiosos en este link: https://play.google.com/store/apps/details?id=com.exampledev.stickersreligiosos");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Compartir vía"));



            }
        });

        // Closes the update dialog and leaves the menu as it was.
        btnaceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                pop_up_actualizacion.dismiss();
            }
        });

        // Opens this app's own store page, with the same store-app-then-browser fallback as the
        // other store buttons.
        btnactualizar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.stickersreligiosos";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }

            }
        });

        btnstickeranita.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.stickersanita";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }

            }

        });

        btnmybabybudget.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.mybabybudget";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }

            }

        });

        // Same store page as the dialog's update button, reached from the menu instead.
        btnvaloracion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                identificadorAux = "com.exampledev.stickersreligiosos";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + identificadorAux));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + identificadorAux)));
                }

            }

        });

        isPackageInstalled("com.whatsapp");

    }







    /**
     * Writes a bitmap as WEBP at quality 90 to PATH/carpeta/namaFile, creating the folder and
     * replacing any existing file, and counts calls so the adapter hears of completion once per
     * batch. notificacion is the batch size: with 3, the first two calls only count, and the third
     * resets the counter, sets progress to 100 and calls onDownloadComplete. With 0, every call
     * signals completion and the counter is left as it is. Exceptions are logged and swallowed, so
     * callers get no failure signal.
     */
    public static void saveImage(Bitmap gambar, String namaFile, String carpeta,int notificacion) {
        try
        {
            Log.i("TAG", "HGHTE RUTAS: SaveImage "+namaFile+" "+carpeta);
            // The count comes first in the try, so a call that fails later in the method still
            // counts toward the batch.
            contador=contador+1;
            Log.i("TAG", "HGHTE RUTAS: SaveImage CONTADOR "+contador);
            Log.i("TAG", "HGHTE RUTAS: SaveImage TOTAL "+notificacion);
            String fullPath = PATH + "/" + carpeta;
            File dir = new File(fullPath);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders, such as PATH itself on first
                // use.
                dir.mkdirs();
            }
            Log.i("TAG", "HGHTE *** 4 - SE ASIGNA EL FILE **");
            File file = new File(dir, namaFile);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);

            gambar.compress(Bitmap.CompressFormat.WEBP, 90, out);
            // Tell the adapter the download is complete once every expected file has been written
            if(contador ==notificacion && notificacion>0)
            {
                contador=0;
                StickerPackAdapter.progress =100;
                StickerPackAdapter.onDownloadComplete();
            }
            else if(contador>31)
            {
                contador=0;
            }
            else if(notificacion==0)
            {
                StickerPackAdapter.progress=100;
                StickerPackAdapter.onDownloadComplete();
            }


            Log.i("TAG", "HGHTE *** 5 - ESCRIBIENDO **");
            out.flush();
            out.close();
            Log.i("TAG", "HGHTE  *** 6 - TERMINA DE ESCRIBI **");

        }
        catch (Exception e)
        {
            Log.i("HGHTE NOMBRE ", "HGHTE "+"error " + e.getMessage());
        }


    }

    /**
     * Writes a PNG copy under PATH/carpeta/try with a normalised name: every ".png" is removed,
     * spaces become underscores and one ".png" is appended, so "Tray Icon.png" becomes
     * "Tray_Icon.png". The quality value 40 has no effect, because PNG is lossless. Errors are
     * printed and not passed on.
     */
    public static void savePngImage(Bitmap gambar, String namaFile, String carpeta) {
        String pngName, fullPath;
        File dir, newFile;
        FileOutputStream out;
        fullPath = PATH + "/" + carpeta;
        dir = new File(fullPath + "/" + "try");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        pngName = namaFile.replace(".png", "").replace(" ", "_") + ".png";
        newFile = new File(dir, pngName);
        if (newFile.exists())
            newFile.delete();
        try {
            out = new FileOutputStream(newFile);
            gambar.compress(Bitmap.CompressFormat.PNG, 40, out);
            out.flush();
            out.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of packs on a background thread and hands the raw body to onListLoaded on
     * the main thread; the body travels through the result field, and the Boolean returned is
     * always null.
     */
    class StickerListLoadTask extends AsyncTask<StickerPack , Void,  Boolean> {

        @Override
        protected Boolean doInBackground(StickerPack... params) {
            // The path includes the TYPE_STICKER string resource; LIMIT and PAGE become LINEAS and
            // CANTIDAD and ESTADO is fixed at 1, so with the defaults the query is
            // LINEAS=40&CANTIDAD=0&ESTADO=1.
            finalUrl  ="http://exampledev.example/APP/"+getApplicationContext().getResources().getString(R.string.TYPE_STICKER)+
                    "/select_paginado.php?LINEAS="+LIMIT+"&CANTIDAD="+PAGE+"&ESTADO=1";
            Log.i("TASK", "TASK doInBackground: "+finalUrl);
            URL url=null;
            try {
                url = new URL(finalUrl);
            } catch (MalformedURLException e) {
                Log.i("TASK", "TASK ERROR MalformedURLException: "+e.getMessage());
                e.printStackTrace();
            }
            HttpURLConnection urlConnection=null;
            try {
                urlConnection = (HttpURLConnection)url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TASK", "SCROLL-ABS: ERROR IOException: "+e.getMessage());
            }
            try {
                // readStream joins lines without separators, which leaves JSON unchanged in
                // meaning, since line breaks there are only whitespace between tokens.
                result = readStream(urlConnection.getInputStream()).toString();
                Log.i("TASK", "TASK resultado: "+result);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TASK", "  SCROLL-ABS: ERROR: "+e.getMessage());
            } finally {
                // Runs whether reading succeeded or not, so the connection is released either way.
                urlConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // onPostExecute runs on the main thread, which is why onListLoaded may touch rv and
            // the adapter.
            Log.i("TASK", "TASK llama a onListLoaded: "+result);
            onListLoaded(result);
        }
    }

    /**
     * Reads the stream to its end line by line and closes the reader, which also closes the
     * stream, even when reading fails; the IOException is rethrown after its trace is printed, so
     * the caller's catch still sees it.
     */
    private StringBuilder readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            reader.close();
        }
        return sb;
    }



    /**
     * Reads the installed versionName and the version text scraped from the store's details page
     * on a background thread, then shows the update dialog on the main thread when the two differ.
     */
    private class VersionCheckTask extends AsyncTask<Void,String,String> {

        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask only calls after
         * doInBackground has returned.
         */
        String installedVersion = null;

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion=null;

            try {
                PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(),0);
                installedVersion = packageInfo.versionName;

                // Fetches the English page with a 30 second timeout and a desktop browser user
                // agent, then takes the text of the first element matching the CSS selector; if
                // nothing matches, get(0) throws and the catch leaves newVersion null.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=com.exampledev.stickersreligiosos"+"&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".IxB2fe .hAyfc:nth-child(4) .htlgb span")
                        .get(0)
                        .text();



            } catch (Exception e) {
                // Any failure, network or parsing, ends in a null result, which onPostExecute
                // treats as no update.
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String newVersion) {
            super.onPostExecute(newVersion);
            // Offer the update dialog when the store version differs from the installed one
            if(newVersion!=null&&!newVersion.isEmpty()) {
                // Strings are compared, not version numbers: "1.2a" and "1.2A" count as equal,
                // while any other difference, older or newer, shows the dialog.
                if (!installedVersion.equalsIgnoreCase(newVersion))
                {

                    pop_up_actualizacion.show();
                }
            }

        }
    }
    /**
     * Parses one page of JSON: reads android_play_store_link, then for each entry of sticker_packs
     * builds a StickerPack, gathers its stickers, saves them in Hawk under the pack identifier and
     * attaches them to the pack. A null body, as after a failed request, leaves everything
     * unchanged, and any exception other than JSONException is logged by the outer catch.
     */
    public void onListLoaded(String str) {

        try {
            Log.i("TASK", "TASK entra a onListLoaded: "+str);
            if (str != null) {
                JSONObject jObj = null;
                try {
                    Log.i("TASK", "TASK json cargado");
                    jObj = new JSONObject(str);
                    // getString throws JSONException when a key is missing, so a pack without any
                    // of the required keys sends the whole page to the catch below.
                    PLAY_STORE_LINK =jObj.getString("android_play_store_link");
                    JSONArray jArr = jObj.optJSONArray("sticker_packs");
                    Log.d("TAG", "onListLoaded: "+jArr.length());
                    for (int i = 0; i < jArr.length(); i++) {
                        Log.i("TASK", "TASK entra a for");
                        jObj = jArr.getJSONObject(i);
                        Log.i("TASK", "TASK agrega el sticker: "+jObj.getString("name"));
                        // The tray name is cut to its last path segment and spaces become
                        // underscores, so "packs/Tray Icon.png" gives "Tray_Icon.png".
                        StickerPack detailPack = new StickerPack(
                                jObj.getString("identifier"),
                                jObj.getString("name"),
                                jObj.getString("publisher"),
                                extractFileName(jObj.getString("tray_image_file")).replace(" ", "_"),
                                jObj.getString("publisher_email"),
                                jObj.getString("publisher_website"),
                                jObj.getString("privacy_policy_website"),
                                jObj.getString("license_agreement_website"),
                                jObj.getString("descargas"));
                        // Added before its stickers are parsed; it sits at index PAGE + i only if
                        // the list held exactly PAGE packs when this page started.
                        stickerPackList.add(detailPack);

                        JSONArray JSONstickers = jObj.getJSONArray("stickers");
                        Log.i("TASK", "TASK tamaño stickerpack: " + JSONstickers.length());
                        for (int j = 0; j < JSONstickers.length(); j++) {
                            Log.i("TASK", "TASK entra al for del detalle: ");
                            JSONObject stickerObj = JSONstickers.getJSONObject(j);
                            Log.i("TASK", "TASK agrega a mStickers: ");

                            // The Sticker gets only the file name, while mDownloadFiles keeps the
                            // full value from the JSON.
                            mStickers.add(new Sticker(extractFileName(stickerObj.getString("image_file")), emojis));
                            Log.i("TASK", "TASK si añade a mStickers: ");
                            mDownloadFiles.add(stickerObj.getString("image_file"));
                            Log.i("TASK", "TASK agrega a mDownloadFiles: ");


                        }
                        Log.i("TASK", "TASK tamaño detalle: "+mStickers.size());
                        // Stores this pack's stickers in Hawk under the pack identifier; the pack
                        // then receives the value Hawk returns for that key, with an empty list as
                        // the default if the key is not found.
                        Hawk.put(jObj.getString("identifier"), mStickers);
                        // With PAGE 0, the third pack of the answer (i = 2) is at index 2, the
                        // entry added a few lines above.
                        stickerPackList.get(PAGE+i).setPlayStoreLink(PLAY_STORE_LINK);
                        stickerPackList.get(PAGE+i).setStickers(Hawk.get(jObj.getString("identifier"), new ArrayList<Sticker>()));


                        // Empties the scratch list so the next pack starts without this pack's
                        // stickers.
                        mStickers.clear();

                    }
                    // The whole list, earlier pages included, is written under "sticker_packs"
                    // once every pack of this page is in.
                    Hawk.put("sticker_packs", stickerPackList);
                } catch (JSONException e) {
                    Log.i("TASK", "TASK ERROR clase load "+e.getMessage());
                    e.printStackTrace();
                    // A broken answer shows none of its packs, as when the server can't be reached
                    stickerPackList.subList(PAGE, stickerPackList.size()).clear();
                    // Also emptied here, because a failure can stop partway through one pack's
                    // stickers.
                    mStickers.clear();
                }
                Log.i("TASK", "TASK "+PAGE);
                // On the first page a new adapter over the same list is attached to rv; later
                // pages only ask the existing adapter to refresh.
                if (PAGE == 0) {
                    Log.i("TASK", "TASK "+PAGE);
                    Log.i("TAG", "TASK SCROLL-ABS: llama adapter");
                    stickerPackAdapter= new StickerPackAdapter(
                            getApplicationContext(), stickerPackList, this);
                    Log.i("TAG", "TASK CARGA ADAPTER: llama adapter");
                    rv.setAdapter(stickerPackAdapter);
                    Log.i("TAG", "TASK TERMINA adapter");
                } else {
                    Log.i("TAG", "TASK: actualiza adapter");
                    stickerPackAdapter.refresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TASK", "TASK LOADER ERROR "+e.getMessage());
        }
    }



    private static String extractFileName(String name) {
        String patronFile = ".*/([^/?]+).*";
        name = name.replaceFirst(patronFile, "$1");
        return name;
    }




    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Returns true when the package manager can describe the named package and false when it
     * throws NameNotFoundException; GET_ACTIVITIES also loads the activity list, which the result
     * ignores.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
