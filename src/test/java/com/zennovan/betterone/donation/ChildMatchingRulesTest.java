package com.zennovan.betterone.donation;

import com.zennovan.betterone.AppTestBase;
import com.zennovan.betterone.Models.retrofitresponse.DonationChidUrl;
import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;

/** The server's rule for /lookup/children, through the app's service: region, need, fit with stretch, commits. */
@RunWith(RobolectricTestRunner.class)
public class ChildMatchingRulesTest extends AppTestBase {
    private static final String COAT = "{\"clothes_bust\":\"71\" ,\"clothes_length\":\"52\" ,\"clothes_sleeve_length\":\"\" }";

    @Test
    public void regionNeedFitStretchAndCommits() {
        assertEquals("云南: the first in seed order", "和小明", name(102, 0, "53", null, null, COAT));
        assertEquals("昆明 only", "张阿强", name(102, 0, "53", "5301", null, COAT));
        assertEquals("no one in 贵州 needs a boy's coat", null, name(102, 0, "52", null, null, COAT));
        assertEquals("too small without stretch", null, name(102, 0, null, null, null, "{\"clothes_bust\":\"62\" ,\"clothes_length\":\"47\" }"));
        assertEquals("2 cm smaller with slight stretch", "和小明", name(102, 1, null, null, null, "{\"clothes_bust\":\"62\" ,\"clothes_length\":\"47\" }"));
        assertEquals("too big: more than 8 cm to grow", null, name(102, 2, "5307", null, null, "{\"clothes_bust\":\"73\" ,\"clothes_length\":\"47\" }"));
        assertEquals("a size that is no number", null, name(102, 0, null, null, null, "{\"clothes_bust\":\"大\" ,\"clothes_length\":\"47\" }"));

        DonationChild child = lookUp(102, 0, "53", null, null, COAT);
        assertEquals("1", child.serial);
        Object[] answer = new Object[1];
        App.getApiClient().getService().commitChild(child.child_id, null, 1, 102, 0, 2, COAT, new Callback<TypeResult<DonationChidUrl>>() {
            public void success(TypeResult<DonationChidUrl> result, Response response) { answer[0] = result; }
            public void failure(RetrofitError error) { answer[0] = error; }
        });
        waitFor("/lookup/children/commite", () -> answer[0] != null);
        assertEquals("given a coat: the next child", "张阿强", name(102, 0, "53", null, null, COAT));
        assertEquals("2", lookUp(102, 0, "53", null, null, COAT).serial);
        assertEquals("other needs stay", "和小明", name(201, 0, "5307", null, null, "{\"trousers_length\":\"75\" ,\"trousers_hips\":\"\" }"));
    }

    private static String name(int category, int elasticity, String province, String city, String county, String size) {
        DonationChild child = lookUp(category, elasticity, province, city, county, size);
        return child == null ? null : child.name;
    }

    /** /lookup/children as DonationClothingInformationActivity sends it; null when no child is found. */
    static DonationChild lookUp(int category, int elasticity, String province, String city, String county, String size) {
        Object[] answer = new Object[1];
        App.getApiClient().getService().children(category / 100, category, elasticity, 1, null, province, city, county, size,
                new Callback<TypeResult<DonationChild>>() {
                    public void success(TypeResult<DonationChild> result, Response response) { answer[0] = result; }
                    public void failure(RetrofitError error) { answer[0] = error; }
                });
        waitFor("/lookup/children", () -> answer[0] != null);
        TypeResult<DonationChild> result = (TypeResult<DonationChild>) answer[0];
        return result.isSuccessAndHasData() ? result.result : null;
    }
}
