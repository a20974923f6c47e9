package com.example.samplestickerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.stickersreligiosos.R;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class; serverDownLeavesTheListEmpty stops it and starts it
        // again.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    @Before
    public void runTasksAtOnce() {
        // MainActivity's AsyncTasks run as they are started; their onPostExecute when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static MainActivity main() {
        // Creates, starts and resumes MainActivity; because tasks run inline, tests can read the
        // loaded list as soon as this returns.
        return Robolectric.setupActivity(MainActivity.class);
    }

    static int id(Activity activity, String name) {
        // Looks up an id by name so loops can build names such as "btnsticker" + n; an unknown
        // name gives 0.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null when it started none, as the tab1 check
        // expects.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T follow(Class<T> type, Intent intent) {
        // Fails unless the intent targets the given type, then builds that activity from the
        // intent so its extras reach onCreate.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> rows(RecyclerView list) {
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out at 1080×1920 first; rows beyond that height are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Gives, for example, "Bendiciones|100%", or "Ángeles|" when the pack has no folder.
            rows.add(((TextView) row.findViewById(R.id.nombre)).getText() + "|" + ((TextView) row.findViewById(R.id.descarga)).getText());
        }
        return rows;
    }

    static Bitmap bitmap() {
        // A 4×4 image is enough for saveImage to write a file.
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void mainScreenShowsAWordOnEachButton() {
        MainActivity activity = main();
        String buttons = "btnstickerslatinos btnstickersamor btncolombianos btnmexicanos btnstickeranita "
                + "btnmybabybudget btnvaloracion btncomparte";
        // Adds btnsticker1 through btnsticker15, making 23 buttons with the 8 named ones.
        for (int n = 1; n <= 15; n++) {
            buttons += " btnsticker" + n;
        }
        for (String button : buttons.split(" ")) {
            // Each button is a LinearLayout whose first child is its label.
            assertFalse(((TextView) ((LinearLayout) activity.findViewById(id(activity, button))).getChildAt(0)).getText().toString().isEmpty());
        }
        for (int id : new int[] {R.id.tab1, R.id.tab2, R.id.tab3}) {
            assertFalse(((TextView) activity.findViewById(id)).getText().toString().isEmpty());
        }
        assertTrue(activity.findViewById(R.id.rvAnimals).isShown());
    }

    @Test
    public void packListComesFromTheServerAndIsStored() {
        MainActivity activity = main();
        // An empty descarga means none of these packs has a folder.
        assertEquals(List.of("Ángeles|", "Oraciones|", "Bendiciones|"), rows(MainActivity.rv));
        List<StickerPack> stored = Hawk.get("sticker_packs");
        assertEquals(3, stored.size());
        assertEquals("2_02.webp", stored.get(1).stickers.get(1).imageFileName);
        // Each pack's stickers are also stored on their own, under the pack's identifier as the
        // key.
        List<Sticker> stickers = Hawk.get("3");
        assertEquals("3_01.webp", stickers.get(0).imageFileName);
        // This link comes from the android_play_store_link field of the server's answer.
        assertEquals(STORE + "com.exampledev.stickersreligiosos", activity.PLAY_STORE_LINK);
    }

    @Test
    public void serverDownLeavesTheListEmpty() throws Exception {
        // Without the server, MainActivity gets no list and shows no rows.
        StubServer.stop();
        try {
            main();
            assertEquals(0, rows(MainActivity.rv).size());
        } finally {
            // The server is started again so the following tests and stopServer find a running
            // process.
            StubServer.start();
        }
    }

    @Test
    public void anotherStoreVersionShowsTheUpdatePopUp() {
        // An installed version of 0.9 differs from the version on the store page, and that
        // difference is what shows the pop-up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.edensoftt.stickersreligiosos").versionName = "0.9";
        MainActivity activity = main();
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        // btnactualizar opens the app's market page, and btnaceptar only closes the pop-up.
        popUp.findViewById(R.id.btnactualizar).performClick();
        assertEquals("market://details?id=com.exampledev.stickersreligiosos",
                shadowOf(activity).getNextStartedActivity().getDataString());
        popUp.findViewById(R.id.btnaceptar).performClick();
        assertFalse(popUp.isShowing());
    }

    @Test
    public void sameStoreVersionShowsNoPopUp() {
        main();
        // The installed and store versions match, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void categoryButtonsOpenTheirPackInEntryActivity() {
        MainActivity activity = main();
        for (int n = 1; n <= 15; n++) {
            // Each btnsticker button passes its own number, 1 to 15, as identificador.
            assertEquals(String.valueOf(n), click(activity, id(activity, "btnsticker" + n)).getStringExtra("identificador"));
        }
        EntryActivity entry = follow(EntryActivity.class, click(activity, R.id.btnsticker2));
        assertEquals("Oraciones", ((TextView) entry.findViewById(R.id.nombre)).getText().toString());
        LinearLayout stickers = entry.findViewById(R.id.stickers);
        // No image of pack 2 is saved, so each sticker appears as a TextView with its file name,
        // and two stickers give two children.
        assertEquals("2_01.webp", ((TextView) stickers.getChildAt(0)).getText().toString());
        assertEquals(2, stickers.getChildCount());
    }

    @Test
    public void entryActivityShowsSavedImagesAndNoStickersForAnUnknownPack() {
        MainActivity activity = main();
        // Only 1_02.webp gets a file, so the first child is a TextView and the second is an
        // ImageView holding the decoded bitmap.
        MainActivity.saveImage(bitmap(), "1_02.webp", "1", 0);
        LinearLayout stickers = follow(EntryActivity.class, click(activity, R.id.btnsticker1)).findViewById(R.id.stickers);
        assertEquals("1_01.webp", ((TextView) stickers.getChildAt(0)).getText().toString());
        assertTrue(((ImageView) stickers.getChildAt(1)).getDrawable() != null);

        LinearLayout none = follow(EntryActivity.class, click(activity, R.id.btnsticker9)).findViewById(R.id.stickers);
        // Identifier "9" is not among the three stored packs, so EntryActivity returns before
        // adding any view.
        assertEquals(0, none.getChildCount());
    }

    @Test
    public void tabsOpenTheInternetAndTheSavedLists() {
        MainActivity activity = main();
        // tab1 starts no activity.
        assertNull(click(activity, R.id.tab1));
        // Saving this file creates PATH/3, so the saved-pack list holds only Bendiciones; a total
        // of 0 leaves progress at 100, as the last save test also checks.
        MainActivity.saveImage(bitmap(), "3_01.webp", "3", 0);
        StickerPackListActivityManual manual = follow(StickerPackListActivityManual.class, click(activity, R.id.tab2));
        assertEquals(List.of("Bendiciones|100%"), rows(manual.findViewById(R.id.lista)));
        MainActivity_internet internet = follow(MainActivity_internet.class, click(activity, R.id.tab3));
        // tab3 lists all three stored packs, whether saved or not.
        assertEquals(3, rows(internet.findViewById(R.id.lista)).size());
    }

    @Test
    public void tappedRowOpensItsPack() {
        MainActivity activity = main();
        // Lays the rows out so that getChildAt(1), the second pack's row, exists.
        rows(MainActivity.rv);
        MainActivity.rv.getChildAt(1).performClick();
        EntryActivity entry = follow(EntryActivity.class, shadowOf(activity).getNextStartedActivity());
        // EntryActivity got no extra, so it read the pack from PARAM_PACK.
        assertEquals("2", MainActivity.PARAM_PACK.identifier);
        assertEquals("Oraciones", ((TextView) entry.findViewById(R.id.nombre)).getText().toString());
    }

    @Test
    public void storeButtonsOpenTheStoreAppOrElseItsPage() {
        MainActivity activity = main();
        String[][] apps = {{"stickerslatinos", "btnstickerslatinos"}, {"stickersamor", "btnstickersamor"},
                {"stickerscolombianos", "btncolombianos"}, {"mexicanos", "btnmexicanos"},
                {"stickersanita", "btnstickeranita"}, {"mybabybudget", "btnmybabybudget"},
                {"stickersreligiosos", "btnvaloracion"}};
        for (String[] app : apps) {
            Intent intent = click(activity, id(activity, app[1]));
            assertEquals("market://details?id=com.exampledev." + app[0], intent.getDataString());
            // Each button opens its app's market link, addressed to the com.android.vending
            // package.
            assertEquals("com.android.vending", intent.getPackage());
        }

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.exampledev.mexicanos"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, new ResolveInfo());
        // With checkActivities on, starting an intent that nothing resolves throws; only the web
        // page resolves now, so btnmexicanos falls back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(page.getData(), click(activity, R.id.btnmexicanos).getData());
    }

    @Test
    public void shareOpensAChooserWithTheAppsLink() {
        Intent chooser = click(main(), R.id.btncomparte);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("App Stickers Religiosos", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + "com.exampledev.stickersreligiosos"));
    }

    @Test
    public void saveImageCompletesTheDownloadOnceTotalFilesAreWritten() {
        main();
        // Both counters are set here so earlier saves do not affect the counts below.
        MainActivity.contador = 0;
        StickerPackAdapter.progress = 0;
        MainActivity.saveImage(bitmap(), "1_01.webp", "1", 2);
        // One of the two files is written, so the download has not completed yet.
        assertEquals(0, StickerPackAdapter.progress);
        MainActivity.saveImage(bitmap(), "1_02.webp", "1", 2);
        assertTrue(new File(MainActivity.PATH + "/1/1_02.webp").exists());
        // The second file completes the download, and the refreshed list shows pack 1 at 100%.
        assertEquals(List.of("Ángeles|100%", "Oraciones|", "Bendiciones|"), rows(MainActivity.rv));

        StickerPackAdapter.progress = 0;
        // A count of 31 with a total of 40 leaves contador at 0 and progress at 0 after the save;
        // a later save with a total of 0 sets progress to 100.
        MainActivity.contador = 31;
        MainActivity.saveImage(bitmap(), "2_01.webp", "2", 40);
        assertEquals(0, MainActivity.contador);
        assertEquals(0, StickerPackAdapter.progress);
        MainActivity.saveImage(bitmap(), "2_02.webp", "2", 0);
        assertEquals(100, StickerPackAdapter.progress);
    }

    @Test
    public void savePngImageWritesUnderTry() {
        main();
        MainActivity.savePngImage(bitmap(), "mi sticker.png", "2");
        // savePngImage writes into the pack's try folder and turns the space in the name into an
        // underscore.
        assertTrue(new File(MainActivity.PATH + "/2/try/mi_sticker.png").exists());
    }
}
