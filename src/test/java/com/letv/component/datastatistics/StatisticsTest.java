/*
 * Drives the statistics senders against the local CompsServer and checks what arrived. HTTP
 * reports are read back from CompsHandler.statRequests by substring. Events sent through the Baidu
 * wrapper are read from StatService.calls. The second test takes the server down first, so one
 * report fails and is stored through ReportInfoBusiness. sendErrorLog then sends it again once a
 * server is up.
 */
package com.letv.component.datastatistics;

import static com.letv.android.client.appdownload.core.service.CompsServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mobstat.StatService;
import com.letv.android.client.appdownload.core.service.CompsServer;
import com.letv.component.datastatistics.manager.FrontiaManager;
import com.letv.component.datastatistics.manager.LetvDatastatisticsManager;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.bean.ReportInfo;
import com.letv.kaka.datastatistics.DataReportAgent;
import com.letv.kaka.db.business.ReportInfoBusiness;

import local.CompsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J29: usage statistics from the started app, the Baidu wrapper and the two demos; a failed send kept and sent again. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	private static String find(CompsServer server, String part) {
		// Locks the shared request list while scanning it, so an append cannot disturb the
		// iteration. Returns the first URL that contains part, or null, which makes a following
		// startsWith throw and fail the test.
		synchronized (CompsHandler.statRequests) {
			for (String url : CompsHandler.statRequests) {
				if (url.contains(part)) {
					return url;
				}
			}
		}
		return null;
	}

	@Test
	public void eventsReachTheStatisticsServer() throws Exception {
		final CompsServer server = new CompsServer().start();
		try {
			LepaiApplication app = LepaiApplication.getContext();
			DataReportAgent.getInstance().sendQQLogin();
			LetvDatastatisticsManager.getInstance().sendEnvirenment(app);
			LetvDatastatisticsManager.getInstance().sendSettingUpdate(app, "u7", 0);
			FrontiaManager.getInstance().onEvent(app, "clearcache", "清理缓存");
			// the demos, whose context stays null
			TestDemo demo = new TestDemo();
			demo.testSendEnvirenment();
			demo.testSendLoginState();
			testDemoBaiDu baidu = new testDemoBaiDu();
			baidu.testSetChannel();
			baidu.testSelfEvent();
			// Waits for exactly five recorded URLs. The asserts below pick each one by a
			// substring, so the order in which they arrive does not matter.
			await(() -> CompsHandler.statRequests.size() == 5);

			assertTrue(find(server, "area=p2_01_qqlogin").startsWith("http://stat.example/op/?"));
			String env = find(server, "&app=1.0&");
			assertTrue(env.startsWith("http://stat.example/env/?p1=0&p2=01&p3=013&"));
			assertTrue(find(server, "uid=u7").startsWith("http://stat.example/op/?"));
			String login = find(server, "http://stat.example/lg/?");
			assertTrue(login.contains("uid=1234353") && login.contains("st=1&"));
			assertTrue(StatService.calls.contains("onEvent\tclearcache\t清理缓存"));
			assertTrue(StatService.calls.contains("setAppChannel\t渠道\ttrue"));
			assertTrue(StatService.calls.contains("onEvent\trelease\t发布"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedSendIsKeptAndSentAgainOnTheNextStart() throws Exception {
		// the statistics server is down
		CompsServer down = new CompsServer().start();
		// Stopping the server right after starting it leaves the stub down, so the QQ-login report
		// below cannot be delivered.
		down.stop();
		DataReportAgent.getInstance().sendQQLogin();
		// The last assert of this test relies on queryAll returning null while the table is empty,
		// so this waits until the failed report has been stored.
		await(() -> ReportInfoBusiness.queryAll() != null);
		List<ReportInfo> kept = ReportInfoBusiness.queryAll();
		assertEquals(1, kept.size());
		assertTrue(kept.get(0).url.contains("area=p2_01_qqlogin"));

		final CompsServer server = new CompsServer().start();
		try {
			// what LepaiApplication.onCreate does on the next start
			DataReportAgent.getInstance().sendErrorLog();
			await(() -> CompsHandler.statRequests.size() == 1);
			// The resend carries the stored URL unchanged, and the table is empty again once it is
			// delivered.
			assertEquals(kept.get(0).url, CompsHandler.statRequests.get(0));
			assertNull(ReportInfoBusiness.queryAll());
		} finally {
			server.stop();
		}
	}
}
