package uds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.SaLogger;
import start.AnalyticsInstaller;
import standin.AnalyticsRecord;

/** The SDK's rules of the send-log job (AnalyticsTask type 5): sender mode, "did is empty", user agreement. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTaskTest {
    @After
    public void tearDown() {
        AnalyticsInstaller.uninstall();
    }

    private static Map<String, String> event(String screen, String name) {
        Map<String, String> log = new HashMap<>();
        log.put("t", "ev");
        log.put("ts", String.valueOf(System.currentTimeMillis()));
        log.put("pn", screen);
        log.put("en", name);
        return log;
    }

    @Test
    public void withoutAgentTheDeviceIdIsEmptyAndNothingIsSent() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install(0, true);

        SaLogger.getInstance().sendLog(event("101", "1004"));
        AnalyticsInstaller.settle();

        assertTrue(hosts.server.records.isEmpty());
    }

    @Test
    public void agentThatOnlyGivesTheDeviceIdLeavesSendingToTheServer() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install(550000000, true);

        SaLogger.getInstance().sendLog(event("101", "1004"));
        AnalyticsInstaller.settle();

        assertTrue(hosts.agent.records.isEmpty());
        assertEquals(1, hosts.server.records.size());
        AnalyticsRecord record = hosts.server.records.get(0);
        assertEquals("uix", record.logType);
        assertEquals("101", record.fields().get("pn"));
        assertEquals("1004", record.fields().get("en"));
    }

    @Test
    public void userAgreementIsAskedUnlessTheAgentAsksItItself() {
        Map<String, String> withPersonalData = event("103", "1017");
        withPersonalData.put("pd", "personal");

        AnalyticsInstaller refused = AnalyticsInstaller.install(650000000, false);
        SaLogger.getInstance().sendLog(new HashMap<>(withPersonalData));
        AnalyticsInstaller.settle();
        assertTrue(refused.agent.records.isEmpty());
        assertTrue(refused.server.records.isEmpty());

        AnalyticsInstaller agreed = AnalyticsInstaller.install(650000000, true);
        SaLogger.getInstance().sendLog(new HashMap<>(withPersonalData));
        AnalyticsInstaller.settle();
        assertEquals(1, agreed.agent.records.size());
        assertEquals("1017", agreed.agent.records.get(0).fields().get("en"));
        assertFalse(agreed.agent.records.get(0).fields().containsKey("pd"));

        AnalyticsInstaller newAgent = AnalyticsInstaller.install(AnalyticsInstaller.CURRENT_AGENT_VERSION, false);
        SaLogger.getInstance().sendLog(new HashMap<>(withPersonalData));
        AnalyticsInstaller.settle();
        assertEquals(1, newAgent.agent.records.size());
        assertEquals("personal", newAgent.agent.records.get(0).fields().get("pd"));
    }

    @Test
    public void screenEventsOfType10CarryTheStoredGuid() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install();
        RuntimeEnvironment.getApplication().getSharedPreferences("SAProperties", Context.MODE_PRIVATE).edit().putString("guid", "g-1").commit();
        Map<String, String> log = event("101", "1003");
        log.put("et", "10");
        log.put("cd", "k\u0005v");

        SaLogger.getInstance().sendLog(log);
        AnalyticsInstaller.settle();

        String cd = hosts.agent.records.get(0).fields().get("cd");
        assertTrue(cd, cd.equals("k\u0005v\u0004guid\u0005g-1") || cd.equals("guid\u0005g-1\u0004k\u0005v"));
    }

    @Test
    public void propertyLogIsStoredAndSentAsProperties() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE).edit().putString("old", "1").commit();
        Map<String, String> log = new HashMap<>();
        log.put("t", "pp");
        log.put("ts", String.valueOf(System.currentTimeMillis()));
        log.put("theme", "dark");
        log.put("old", "");

        SaLogger.getInstance().sendLog(log);
        AnalyticsInstaller.settle();

        assertEquals("dark", context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE).getString("theme", null));
        assertFalse(context.getSharedPreferences("SAProperties", Context.MODE_PRIVATE).contains("old"));
        assertEquals(1, hosts.agent.records.size());
        assertEquals("pp", hosts.agent.records.get(0).fields().get("t"));
        List<String> sent = Arrays.asList(hosts.agent.records.get(0).fields().get("pp").split("\u0004"));
        assertTrue(sent.toString(), sent.contains("theme\u0005dark"));
        assertFalse(sent.toString(), sent.contains("old\u00051"));
    }
}
