/*
 * Posts a system announcement with a unique title, starts the history poll with a new account's
 * user number and a Timer, and waits until that title is stored unread among the system
 * announcements and a company list has been stored as well. The poll and the timer are stopped in
 * finally, so a timeout does not leave them running into later tests. The company list must then
 * be non-empty and must not carry the system title.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.app.Application;

import com.dalvavo.gofit.charts.HistoryHelper;
import com.dalvavo.gofit.charts.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Timer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The announcement poll finds a new announcement at the server and keeps it, unread, for the announcement tab. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /**
     * True only when a message with this title is present and still unread; a null list or no
     * match gives false.
     */
    private static boolean has(Message[] list, String title) {
        if (list != null) for (Message m : list) if (title.equals(m.getTitle())) return !m.getRead();
        return false;
    }

    @Test
    public void aNewAnnouncementReachesTheApp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        String[] account = Server.newAccount("Dee");
        // nanoTime makes the title unique, so an announcement left at the server by an earlier run
        // cannot satisfy the wait.
        final String title = "Maintenance " + System.nanoTime();
        Server.post("http://127.0.0.1/__stub/message", "kind", "system", "title", title, "message", "Back at 06:00");

        final HistoryHelper history = new HistoryHelper();
        Timer timer = new Timer();
        history.startTask(app, Server.KEY, account[1], timer);
        try {
            Server.await(() -> has(history.getAnnounce(app, "announce_system"), title)
                    && history.getAnnounce(app, "announce_company") != null); // two requests: wait for both
        } finally {
            history.stopTask();
            timer.cancel();
        }
        assertTrue(history.getAnnounce(app, "announce_company").length > 0); // the account's company (1) has one
        assertFalse(has(history.getAnnounce(app, "announce_company"), title));
    }
}
