/*
 * Checks ConnectionFactory's canned mode, where bundled data answers instead of the network, and
 * the query parameters it adds to live requests. BaseConfig.CANNED is a static flag, so tearDown
 * clears it even when an assertion fails, keeping it from leaking into later tests.
 */
package com.belravel.common.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.mff.national.StubServerProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.belravel.mff.national.HostRunner;

import java.util.HashMap;

@RunWith(HostRunner.class)
public class ConnectionFactoryTest {

    @After
    public void tearDown() {
        BaseConfig.CANNED = false;
    }

    @Test
    public void cannedModeReadsBundledDataAndOnlyWhereAllowed() throws Exception {
        StubServerProcess.start();
        String url = BaseConfig.getBaseUrl(null) + "/Config/LoyaltySignIn/fan-form";
        BaseConfig.CANNED = true;
        // CANNED is on and the last argument is true, so this read comes from bundled data with a
        // 200 code.
        Connection canned = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true);
        assertEquals(200, canned.code);
        assertTrue(new String(canned.data).contains("Fan club"));
        // The URL "1" has no bundled entry, so canned mode answers 404.
        assertEquals(404, ConnectionFactory.getConnection("1", ConnectionFactory.RequestMethod.GET, null, null, null, true, true).code);

        // The last argument false sends the same URL to the network even with CANNED on, and there
        // it answers 404.
        Connection network = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, false);
        assertEquals(404, network.code);
        HashMap<String, String> query = new HashMap<>();
        query.put("year", "2025");
        // The caller's year parameter is sent along with the platform=android and inVenue=false
        // parameters the factory adds itself.
        ConnectionFactory.getConnection(BaseConfig.getBaseUrl(null) + "/Transactions/Team", ConnectionFactory.RequestMethod.GET, null, null, query, true, false, true);
        String recorded = StubServerProcess.recorded();
        assertTrue(recorded.contains("year=2025") && recorded.contains("platform=android") && recorded.contains("inVenue=false"));
    }
}
