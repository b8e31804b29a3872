/*
 * Exercises the app's helper utilities on a Robolectric application: image loading from a local
 * StubServer, page parameters turned into a Bundle, JSON and time conversion, checksums, clipboard
 * and file copies, and the device id. Test files are written under the app's cache and files
 * directories. Asynchronous results are polled with GameHostTest.awaitMain. DeviceUuidFactory
 * keeps its id both in statics and in the device_id preferences, so its test resets the statics by
 * reflection between reads to act like a process restart.
 */
package com.norrovex.colorgo.util;

import static com.norrovex.colorgo.GameHostTest.awaitMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.model.PageParams;
import com.norrovex.colorgo.model.WebData;
import com.norrovex.stub.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * L4: the helpers the screens and the bridge rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The Robolectric application, whose cache and files directories hold every file these tests
     * write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Encodes a blank RGB image of the given size as PNG bytes with ImageIO, giving the image
     * loader real data to decode.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Writes the text to a file in the cache directory, replacing any earlier file of that name,
     * and returns the file.
     */
    private File file(String name, String content) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Files.writeString(file.toPath(), content);
        return file;
    }

    /**
     * Fixed layout params give the loader a target size; the poster check depends on the 20×20
     * size.
     */
    private static ImageView imageView(Context context, int width, int height) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    /**
     * Gives the view's bitmap, or null when its drawable is not a BitmapDrawable, including when
     * there is no drawable.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void imagesLoadFromServerWithPlaceholderPosterCropAndDownloadToFile() throws Exception {
        // The shared StubServer serves a 60×30 PNG at a local URL.
        StubServer server = StubServer.shared();
        server.putFile("/img/pic.png", png(60, 30));
        String url = server.getFileUrl("/img/pic.png");

        ImageView image = imageView(app, 40, 40);
        UIUtil.setImageView(app, image, url);
        // Right after the call the bg_game_default placeholder is shown, before the download
        // finishes.
        assertEquals(R.drawable.bg_game_default, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The load is done once the view holds a bitmap that was not made from the placeholder
        // resource.
        awaitMain(() -> bitmapOf(image) != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.bg_game_default);

        // centre-cropped to the poster's size, then its corners rounded
        ImageView poster = imageView(app, 20, 20);
        UIUtil.setPoster(app, poster, url);
        awaitMain(() -> bitmapOf(poster) != null);
        // Worked case: the 60×30 source is scaled by 20/30 to 40×20, and 10 columns are cut from
        // each side, leaving 20×20.
        assertEquals(20, bitmapOf(poster).getWidth());
        assertEquals(20, bitmapOf(poster).getHeight());

        File target = new File(app.getFilesDir(), "pic.png");
        AtomicReference<String> path = new AtomicReference<>();
        // downloadUrl2File emits the saved file's absolute path. The byte comparison below proves
        // the file is an exact copy of the served one.
        UIUtil.downloadUrl2File(app, url, target).subscribe(path::set);
        awaitMain(() -> path.get() != null);
        assertEquals(target.getAbsolutePath(), path.get());
        assertArrayEquals(server.getFile("/img/pic.png"), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void bundleGetsEachDataTypeAndSkipsBadEntries() {
        // Each row is a key, a dataType and the data as text. A class name after & is what the
        // JSON is parsed into: "1&" gives a Serializable and "2&" a Parcelable, as the getters
        // below show. 9000000000 is above the int limit of 2147483647, so it needs long.
        String[][] entries = {
                {"name", "String", "Ann"},
                {"tags", "String[]", "[\"a\",\"b\"]"},
                {"list", "ArrayList<String>", "[\"x\"]"},
                {"flag", "boolean", "TRUE"},
                {"count", "int", "7"},
                {"bad", "int", "seven"},
                {"big", "long", "9000000000"},
                {"items", "ArrayList<? extends Parcelable>", "[]"},
                {"pages", "ArrayList<? extends Parcelable>&" + PageParams.class.getName(), "[{\"key\":\"p1\"}]"},
                {"web", "1&" + WebData.class.getName(), "{\"url\":\"http://x\"}"},
                {"page", "2&" + PageParams.class.getName(), "{\"key\":\"k\"}"},
                {"odd", "float", "1.5"}};
        List<PageParams> list = new ArrayList<>();
        for (String[] entry : entries) {
            PageParams params = new PageParams();
            params.key = entry[0];
            params.dataType = entry[1];
            params.data = entry[2];
            list.add(params);
        }
        // BundleUtil reads each PageParams and puts the parsed data under its key according to its
        // dataType.
        Bundle bundle = BundleUtil.getBundle(list);
        assertEquals("Ann", bundle.getString("name"));
        assertArrayEquals(new String[]{"a", "b"}, bundle.getStringArray("tags"));
        assertEquals(Arrays.asList("x"), bundle.getStringArrayList("list"));
        // "TRUE" in capitals still reads as true.
        assertTrue(bundle.getBoolean("flag"));
        assertEquals(7, bundle.getInt("count"));
        assertEquals(9000000000L, bundle.getLong("big"));
        assertTrue(bundle.getParcelableArrayList("items").isEmpty());
        assertEquals("p1", ((PageParams) bundle.getParcelableArrayList("pages").get(0)).key);
        assertEquals("http://x", ((WebData) bundle.getSerializable("web")).getUrl());
        assertEquals("k", ((PageParams) bundle.getParcelable("page")).key);
        // "seven" fails to parse as int and float is not a handled type. Both are left out without
        // spoiling the other entries.
        assertFalse(bundle.containsKey("bad"));
        assertFalse(bundle.containsKey("odd"));
    }

    @Test
    public void gsonDataParsesOrGivesNull() {
        List<WebData> heard = new ArrayList<>();
        // The listener is called with the parsed object only when parsing succeeds.
        WebData data = GsonUtil.getData("{\"url\":\"u\"}", WebData.class, heard::add);
        assertEquals("u", data.getUrl());
        assertEquals(Arrays.asList(data), heard);
        GsonUtil.OnDataListener<WebData> listener = heard::add;
        // Empty and malformed JSON both give null without calling the listener, so heard keeps its
        // single entry.
        assertNull(GsonUtil.getData("", WebData.class, listener));
        assertNull(GsonUtil.getData("{url", WebData.class, listener));
        assertEquals(1, heard.size());
    }

    @Test
    public void timeConvertsSecondsAndMillisAndKeepsOtherText() {
        // 2023-11-14 12:00 UTC: the same date in every time zone within 11 hours of UTC
        assertEquals("2023-11-14", TimeUtil.convertYMD("1699963200"));
        // The seconds and milliseconds forms of the same instant give the same date, as does the
        // long overload.
        assertEquals("2023-11-14", TimeUtil.convertYMD("1699963200000"));
        assertEquals("2023-11-14", TimeUtil.convertYMD(1699963200L));
        // Text that isn't a number comes back unchanged.
        assertEquals("soon", TimeUtil.convertYMD("soon"));
        // Empty input still gives a formatted date, so only its yyyy-MM-dd shape is checked.
        assertTrue(TimeUtil.convertYMD("").matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void systemUtilsVerifyMd5EncryptAndCopy() throws IOException {
        File apk = file("a.apk", "hello");
        // A matching upper-case hex digest keeps the file.
        assertTrue(SystemUtils.verify(apk, "5D41402ABC4B2A76B9719D911017C592"));
        assertTrue(apk.exists());
        assertFalse(SystemUtils.verify(apk, "00000000000000000000000000000000"));
        // A digest that doesn't match makes verify delete the file, besides returning false.
        assertFalse(apk.exists());

        // each char XOR the key's ('k' = 0x6b), cycling the key, then Base64: 0a 09 08
        assertEquals("CgkI", SystemUtils.encryptXiaomi("abc", "k"));
        // Empty input gives null rather than an empty Base64 string.
        assertNull(SystemUtils.encryptXiaomi("", "k"));

        // copy reports true and puts the text on the system clipboard as the first item of the
        // primary clip.
        assertTrue(SystemUtils.copy("invite-42"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void filesCopyReplaceAndSaveBitmaps() throws Exception {
        File source = file("source.txt", "new");
        File target = file("target.txt", "older and longer");
        // The shorter content replaces the longer one entirely, so the target is truncated and not
        // overwritten in place.
        FileUtil.copyFile(source, target);
        assertEquals("new", Files.readString(target.toPath()));
        // Copying from a missing source throws nothing and leaves the target as it was.
        FileUtil.copyFile(new File(app.getCacheDir(), "missing"), target);
        assertEquals("new", Files.readString(target.toPath()));

        File copy = new File(app.getCacheDir(), "copy.txt");
        // FileCopyFunction takes the target path first and the source second; apply copies and
        // then returns its argument unchanged.
        assertEquals("x", new FileCopyFunction(copy.getPath(), source.getPath()).apply("x"));
        assertEquals("new", Files.readString(copy.toPath()));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File jpg = new File(app.getCacheDir(), "b.jpg");
        // saveNetBitmapToLocal returns the written file's absolute path, or null when the target
        // is a directory, as the cache directory is.
        assertEquals(jpg.getAbsolutePath(), FileUtil.saveNetBitmapToLocal(bitmap, jpg));
        assertTrue(jpg.length() > 0);
        assertNull(FileUtil.saveNetBitmapToLocal(bitmap, app.getCacheDir()));
    }

    @Test
    public void deviceUuidIsMadeFromAndroidIdOnceAndReadBackAfterRestart() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Clearing both the cached uuid and mInstance makes the next getInstance behave as in a
        // new process.
        ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "uuid", null);
        ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "mInstance", null);
        String id = DeviceUuidFactory.getInstance().getDeviceUuid();
        String fromAndroidId = java.util.UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes(StandardCharsets.UTF_8)).toString();
        // The id is the name-based UUID of the Android id's UTF-8 bytes with its first character
        // replaced by 1.
        assertEquals("1" + fromAndroidId.substring(1), id);

        // a new process reads the stored id even though the Android id changed
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
        ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "uuid", null);
        ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "mInstance", null);
        assertEquals(id, DeviceUuidFactory.getInstance().getDeviceUuid());

        // no Android id, and the phone's device id is refused to the app: a random one, marked "3"
        app.getSharedPreferences("device_id", 0).edit().clear().commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "uuid", null);
        ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "mInstance", null);
        assertTrue(DeviceUuidFactory.getInstance().getDeviceUuid().startsWith("3"));
    }
}
