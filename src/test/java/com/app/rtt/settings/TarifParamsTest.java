package com.app.rtt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.lib.constants.Connection;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** TarifParams: the account answer stored as the tariff state and the restrictions the screens read. */
public class TarifParamsTest extends AppTest {

    /** The account answer, fetched as the screens fetch it (Connection.TaskAccountInfo). */
    private String accountAnswer(String login, String password) {
        AtomicReference<String> answer = new AtomicReference<>();
        Connection.TaskAccountInfo task = new Connection.TaskAccountInfo(app);
        task.delegate = answer::set;
        task.execute(login, password, "en");
        assertTrue(Screens.runUntil(() -> answer.get() != null, 5000));
        return answer.get();
    }

    @Test
    public void theAccountAnswerBecomesTheTariffState() {
        server.addAccount("alice", "secret");
        server.setTariff("alice", 5);
        server.setBalance("alice", 12345);
        server.setRestrictions("alice", "1110");

        assertTrue(new TarifParams(app).setParamsFromJson(accountAnswer("alice", "secret")));
        TarifParams stored = new TarifParams(app);
        assertEquals(5, stored.getTarifId());
        assertEquals(3, stored.getTarifType());             // a paid tariff
        assertEquals("Simple", stored.getTarifName());
        assertEquals(15000.0, stored.getTarifCost(), 0.001);
        assertEquals(123.45, stored.getBalance(), 0.001);
        assertEquals("RUB", stored.getCurrency());
        assertEquals(20, stored.getDeviceLimit());
        assertEquals(0, stored.getPinCode());
        assertTrue(stored.isHideBalance());
        assertTrue(stored.isDenyPay());
        assertTrue(stored.isHideFinance());
        assertFalse(stored.isBalanceVisible());
    }

    @Test
    public void visibilityRestrictions() {
        TarifParams params = new TarifParams(app);
        assertTrue(params.setParamsFromJson("{\"result\":\"1000\",\"balance\":\"0\",\"tarname\":\"Free\",\"tarid\":4,"
                + "\"tarfree\":4,\"tarcost\":\"0\",\"vlt\":\"EUR\",\"cdev\":4,\"apppass\":77,\"rst\":\"0000\","
                + "\"vis\":{\"me\":1,\"settings\":0,\"chcurrency\":1,\"setlang\":1,\"lngEN\":1,\"deflang\":\"ru\"}}"));
        TarifParams stored = new TarifParams(app);
        assertTrue(stored.isHideAccount());
        assertFalse(stored.isHideSettings());
        assertTrue(stored.isDenyCurrencyChange());
        assertTrue(stored.isHideLanguage());
        assertTrue(stored.isDenyEnglishLanguage());
        assertFalse(stored.isDenyRussianLanguage());
        assertEquals("ru", stored.getDefaultLanguage());
        assertEquals(77, stored.getPinCode());
        assertFalse(stored.isDenyPay());

        // an answer without "vis" lifts them
        assertTrue(params.setParamsFromJson("{\"result\":\"1000\",\"balance\":\"0\",\"tarname\":\"Free\",\"tarid\":4,"
                + "\"tarfree\":4,\"tarcost\":\"0\",\"vlt\":\"EUR\",\"cdev\":4,\"apppass\":0,\"rst\":\"0000\"}"));
        stored = new TarifParams(app);
        assertFalse(stored.isHideAccount());
        assertFalse(stored.isDenyCurrencyChange());
        assertFalse(stored.isHideLanguage());
    }

    @Test
    public void errorAnswersKeepTheStoredState() {
        server.addAccount("alice", "secret");
        server.setTariff("alice", 6);
        TarifParams params = new TarifParams(app);
        assertTrue(params.setParamsFromJson(accountAnswer("alice", "secret")));

        assertFalse(params.setParamsFromJson(accountAnswer("alice", "wrong")));    // {"result":"1002"}
        assertFalse(params.setParamsFromJson(""));
        assertFalse(params.setParamsFromJson(null));
        assertFalse(params.setParamsFromJson("<html>gateway error</html>"));
        assertEquals(6, new TarifParams(app).getTarifId());
        assertEquals("Professional", new TarifParams(app).getTarifName());

        // an answer without the tariff type is still taken, with the lowest type
        assertTrue(params.setParamsFromJson("{\"result\":\"1000\",\"balance\":\"500\",\"tarname\":\"Simple\",\"tarid\":5,"
                + "\"tarcost\":\"15000\",\"vlt\":\"RUB\",\"cdev\":20,\"apppass\":0,\"rst\":\"0000\"}"));
        TarifParams stored = new TarifParams(app);
        assertEquals(4, stored.getTarifType());
        assertEquals(5, stored.getTarifId());
        assertEquals(5.0, stored.getBalance(), 0.001);
    }

    @Test
    public void logoutForgetsTheAccountsRestrictions() {
        server.addAccount("alice", "secret");
        server.setTariff("alice", 6);
        server.setBalance("alice", 90000);
        server.setRestrictions("alice", "0110");
        assertTrue(new TarifParams(app).setParamsFromJson(accountAnswer("alice", "secret")));
        assertTrue(new TarifParams(app).isDenyPay());

        new TarifParams(app).remove();
        TarifParams next = new TarifParams(app);
        assertFalse(next.isDenyPay());
        assertFalse(next.isHideFinance());
        assertEquals(4, next.getTarifId());
        assertEquals(0.0, next.getBalance(), 0.001);
        assertEquals(4, next.getDeviceLimit());
    }
}
