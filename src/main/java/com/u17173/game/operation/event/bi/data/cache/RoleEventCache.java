/*
 * Keeps BI events that are queued for later sending in config storage under "role-event-list", and
 * replays them one at a time in the order they were added. saveRoleEvent appends an entry.
 * uploadRoleEvents sends the head entry with the cache flag set. Each success callback calls
 * removeUploadedHead, which re-reads storage, drops the head and saves the list. If any entries
 * remain, the next upload starts from there. Saving and removal are synchronized on the class, so
 * an append and a removal never interleave their read-modify-write of the stored list.
 */
package com.u17173.game.operation.event.bi.data.cache;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.logger.G17173Logger;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.event.bi.data.BiTracker;
import com.u17173.game.operation.event.bi.data.model.RoleEvent;
import com.u17173.game.operation.event.bi.util.EventParamsUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 角色事件缓存
 */
public class RoleEventCache {
    public static void uploadRoleEvents() {
        // Only the head of this snapshot is used. The rest is picked up by the recursive calls,
        // each of which reads storage again.
        final List<RoleEvent> list = getRoleEventList();
        if (list == null || list.isEmpty()) {
            return;
        }

        final RoleEvent event = list.get(0);
        // Params are stored as the joined "k=v,k2=v2" string (see saveRoleEvent) and turned back
        // into a map for the remote API.
        Map<String, String> params = EventParamsUtil.splitParams(event.params);
        // A stored role selects the role endpoint. A null role means the entry was a plain event,
        // so it goes to reportEvent.
        if (event.role != null) {
            // The trailing true marks the request as a replay from the cache. The event's name is
            // passed through as the role report type.
            BiTracker.getInstance().getRemoteApi().reportRole(event.uid, event.name, event.role, params, event.time, true, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    // Removal happens only on success, so a failed upload leaves the entry at the
                    // head and the chain stops until the next call retries it.
                    // Saved before recursing so a crash mid-chain does not resend already accepted
                    // events.
                    if (removeUploadedHead() > 0) {
                        uploadRoleEvents();
                    }
                    G17173Logger.getInstance().d("RoleEventCache", event.name + " upload success");
                }

                @Override
                public void onFail(Throwable throwable) {

                }
            });
        } else {
            // This is the same chain as the role branch: the head is removed on success, and the
            // next entry is sent if any are left.
            BiTracker.getInstance().getRemoteApi().reportEvent(event.uid, event.name, params, event.time, true, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    if (removeUploadedHead() > 0) {
                        uploadRoleEvents();
                    }
                    G17173Logger.getInstance().d("RoleEventCache", event.name + " upload success");
                }

                @Override
                public void onFail(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Re-reads the stored list, drops the uploaded head and saves it; returns the remaining size.
     */
    private static synchronized int removeUploadedHead() {
        // The list is read again instead of reusing the one from uploadRoleEvents. Events saved
        // while the upload was running are then kept, not overwritten by an old copy.
        List<RoleEvent> current = getRoleEventList();
        if (current == null || current.isEmpty()) {
            return 0;
        }
        current.remove(0);
        G17173.getInstance().getConfig().saveObjects("role-event-list", current);
        return current.size();
    }

    /**
     * Appends one event to the end of the stored queue. A null roleInfo stores a plain event,
     * which is later replayed through reportEvent.
     */
    public static synchronized void saveRoleEvent(String uid, String reportType, RoleInfo roleInfo, Map<String, String> eventParams, long time) {
        RoleEvent roleEvent = new RoleEvent();
        roleEvent.uid = uid;
        roleEvent.name = reportType;
        roleEvent.params = EventParamsUtil.joinParams(eventParams);
        roleEvent.time = time;
        roleEvent.role = roleInfo;
        List<RoleEvent> list = getRoleEventList();
        if (list == null) {
            // A null result is treated as an empty queue, so the first saved event starts a new
            // list.
            list = new ArrayList<RoleEvent>(1);
        }
        list.add(roleEvent);
        G17173.getInstance().getConfig().saveObjects("role-event-list", list);
    }

    /**
     * Returns whatever the config store holds for the key. Callers in this class check it for null
     * and for empty.
     */
    private static List<RoleEvent> getRoleEventList() {
        return G17173.getInstance().getConfig().readObjects("role-event-list", RoleEvent.class);
    }
}
