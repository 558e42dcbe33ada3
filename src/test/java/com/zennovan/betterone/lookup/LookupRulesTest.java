package com.zennovan.betterone.lookup;

import com.google.gson.JsonObject;
import com.zennovan.betterone.helper.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;

/** The stub server's lookup rules that the app's flows rest on (stubs/server LookupApi). */
@RunWith(RobolectricTestRunner.class)
public class LookupRulesTest extends LookupTestBase {

    @Test
    public void shopUrlsMatchTheSameItemOnlyInTheSameShop() throws Exception {
        int id = addPerson("person_name=小红&person_gender=f&person_up_lazy=M");
        assertEquals("2001", itemOf("https://item.taobao.com/item.htm?spm=a1&id=2001"));     // Taobao and Tmall share numbers
        assertEquals("2003", itemOf("https://item.jd.com/2003.html"));
        assertEquals(null, itemOf("https://item.jd.com/2001.html"));                         // JD numbers are JD's own
        JsonObject miss = post("lookup/getIdFromUrl", "url=" + URLEncoder.encode("https://detail.tmall.com/item.htm?id=7", "UTF-8") + "&person_id=" + id).getAsJsonObject("result");
        assertEquals(false, miss.get("have_item").getAsBoolean());
        assertEquals("M", miss.getAsJsonObject("blurred").get("suggest_size").getAsString());
        assertEquals("f", miss.getAsJsonObject("blurred").get("person_gender").getAsString());
        assertEquals("2003", post("lookup/getIdFromGood?good_id=https://item.m.jd.com/product/2003.html&person_id=" + id, "")
                .getAsJsonArray("result").get(0).getAsJsonObject().get("item_id").getAsString());
    }

    @Test
    public void unknownItemsOthersPersonsAndMissingDataAreRefused() throws Exception {
        int bare = addPerson("person_name=空白&person_gender=m");
        assertEquals(20400, post("lookup/accurate", "item_bar_code=6900000000007&person_id=" + bare).get("errNum").getAsInt());
        assertEquals(20700, post("lookup/accurate", "item_id=2001&person_id=" + bare).get("errNum").getAsInt());
        assertEquals(20700, post("lookup/blurred", "person_gender=m&person_id=" + bare + "&category_id=1&type_version_id=2&elasticity_id=2")
                .get("errNum").getAsInt());
        LoginManager.setToken(null);
        logIn(); // another user
        JsonObject other = post("lookup/accurate", "item_id=2001&person_id=" + bare);
        assertEquals("该人物不存在", other.get("errMsg").getAsString());
    }

    private static String itemOf(String url) throws Exception {
        JsonObject r = post("lookup/getIdFromUrl", "url=" + URLEncoder.encode(url, "UTF-8") + "&person_id=0").getAsJsonObject("result");
        return r.get("have_item").getAsBoolean() ? r.get("item_id").getAsString() : null;
    }
}
