package app.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void indexesWrapAndResetAfterAShorterReload() {
        AppConfig.splashFlow = JSON.parseArray("[\"bu\",\"tx\",\"kk\"]");
        AppConfig.splashIndex = 0;
        AppConfig.advanceSplashIndex();
        AppConfig.advanceSplashIndex();
        assertEquals(2, AppConfig.splashIndex);
        AppConfig.advanceSplashIndex();
        assertEquals(0, AppConfig.splashIndex);

        AppConfig.splashIndex = 2;
        AppConfig.splashFlow = JSON.parseArray("[\"bu\"]");
        AppConfig.advanceSplashIndex();
        assertEquals(0, AppConfig.splashIndex);

        AppConfig.flow = JSON.parseArray("[\"bu\",\"tx\"]");
        AppConfig.flowIndex = 4;
        AppConfig.advanceFlowIndex();
        assertEquals(0, AppConfig.flowIndex);
        AppConfig.advanceFlowIndex();
        assertEquals("tx", AppConfig.currentFlowChannel());
    }

    @Test
    public void buildQueryEncodesValuesAndEndsEveryPairWithAmpersand() {
        Map<String, String> map = new TreeMap<>();
        map.put("a", "1");
        map.put("b", "");
        map.put("c", "x y&z");
        assertEquals("a=1&b=&c=x+y%26z&", AppConfig.buildQuery(map));
    }
}
