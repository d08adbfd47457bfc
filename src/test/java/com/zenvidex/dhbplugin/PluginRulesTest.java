/*
 * Robolectric tests for the plugin helpers. They cover rights lookup over a JSON string stored in
 * preferences under "global_right", reading JSON values and the success flag, converting between
 * maps and JSON, round-tripping a serialized map, and reading the device id from a shadowed
 * TelephonyManager. Each test works only through static helpers and the per-test application, so
 * no test relies on another.
 */
package com.zenvidex.dhbplugin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenvidex.dhbplugin.common.DeviceInfo;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {
    /**
     * The application Robolectric creates for this test; its preferences and content resolver back
     * every helper call below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hasRightWalksOneKeyPerLevelUntilABoolean() {
        // Before any rights JSON is stored the lookup is false, so a missing preference counts as
        // no right.
        assertFalse(JsonUtils.hasRight(app, "order"));
        PrefsUtils.putString(app, "global_right", "{\"order\":{\"edit\":true,\"view\":{\"all\":false}},\"pay\":true,\"name\":\"x\"}");
        assertTrue(JsonUtils.hasRight(app, "order", "edit"));
        // The walk stops at the first boolean: "pay" is true, so the extra key "more" is never
        // read and the result is true.
        assertTrue(JsonUtils.hasRight(app, "pay", "more"));
        assertFalse(JsonUtils.hasRight(app, "order", "view", "all"));
        // Ending on an object rather than a boolean gives false, even though that object contains
        // a true entry.
        assertFalse(JsonUtils.hasRight(app, "order"));
        assertFalse(JsonUtils.hasRight(app, "missing"));
        // A string leaf is neither an object to descend into nor a boolean, so the lookup fails
        // there.
        assertFalse(JsonUtils.hasRight(app, "name", "x"));
    }

    @Test
    public void jsonValuesSuccessFlagAndMapConversions() {
        String reply = "{\"code\":\"200\",\"data\":{\"is_need\":true,\"is_success\":true}}";
        assertEquals("200", JsonUtils.getJsonValue(reply, "code"));
        // Keys are followed one level each, and a boolean comes back as a Boolean object, not as
        // text.
        assertEquals(true, JsonUtils.getJsonValue(reply, "data", "is_need"));
        assertNull(JsonUtils.getJsonValue(reply, "data", "nope"));
        // Success means data.is_success is boolean true: the string "T" fails, and so does a reply
        // with code 200 but no data object.
        assertTrue(JsonUtils.isSuccess(reply));
        assertFalse(JsonUtils.isSuccess("{\"data\":{\"is_success\":\"T\"}}"));
        assertFalse(JsonUtils.isSuccess("{\"code\":\"200\"}"));

        Map<String, String> map = new LinkedHashMap<>();
        map.put("b", "2");
        map.put("a", "1");
        // Map equality ignores order, so this round trip checks only contents; the mapToGsonJson
        // line below fixes insertion order, b before a.
        assertEquals(map, JsonUtils.jsonToStringMap(JsonUtils.mapToJson(map)));
        assertEquals("[" + JsonUtils.mapToJson(map) + "]", JsonUtils.mapToJsonArray(map));
        assertEquals("{\"b\":\"2\",\"a\":\"1\"}", JsonUtils.mapToGsonJson(map));
        // jsonToLinkedMap keeps the key order of the JSON text, checked here as a list.
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(JsonUtils.jsonToLinkedMap("{\"b\":\"2\",\"a\":\"1\"}").keySet()));
        assertEquals(map, JsonUtils.jsonToNestedMap("{\"x\":{\"b\":\"2\",\"a\":\"1\"}}").get("x"));
    }

    @Test
    public void stringUtilsRoundTripsASerializableMap() throws IOException {
        HashMap<String, ArrayList<String>> cart = new HashMap<>();
        cart.put("goods1", new ArrayList<>(Arrays.asList("opt1", "opt2")));
        // Serializing and parsing back gives an equal map of lists; input that does not parse as a
        // serialized map must raise IOException.
        assertEquals(cart, StringUtils.parseMap(StringUtils.objectToString(cart)));
        try {
            StringUtils.parseMap("bm90IGEgbWFw");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void deviceIdJoinsDistinctIdsOrFallsBackToAndroidId() {
        // The app-level grant is needed first; the shadow flag below then decides separately
        // whether the TelephonyManager refuses to read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        tm.setReadPhoneStatePermission(false); // 无权读设备号
        // With phone-state reading refused, the id falls back to the ANDROID_ID value.
        assertEquals("a1b2", DeviceInfo.getDeviceId(app));
        tm.setReadPhoneStatePermission(true);
        // Permission alone, with no device ids set, still falls back to ANDROID_ID.
        assertEquals("a1b2", DeviceInfo.getDeviceId(app));
        tm.setDeviceId("860001");
        tm.setDeviceId(0, "860001");
        tm.setDeviceId(1, "860002");
        // The ids come back joined by commas, and the test compares them as sets, so the order
        // within the joined string is not fixed here.
        assertEquals(new TreeSet<>(Arrays.asList("860001", "860002")),
                new TreeSet<>(Arrays.asList(DeviceInfo.getDeviceId(app).split(","))));
    }
}
