// Stand-in for the Hyphenate IM SDK's EMPushManager: push settings (no-disturb hours, groups without push) per user.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMPushManager {
    /** user -> push settings; absent until fetched from the "server" */
    private final Map<String, EMPushConfigs> fetched = new HashMap<String, EMPushConfigs>();
    private final Map<String, EMPushConfigs> server = new HashMap<String, EMPushConfigs>();
    private final Map<String, List<String>> noPushGroups = new HashMap<String, List<String>>();

    EMPushManager() {
    }

    private static String me() {
        return String.valueOf(EMClient.getInstance().getCurrentUser());
    }

    private EMPushConfigs serverConfigs() {
        EMPushConfigs configs = server.get(me());
        if (configs == null) {
            configs = new EMPushConfigs();
            server.put(me(), configs);
        }
        return configs;
    }

    private List<String> noPushGroupsOf() {
        List<String> list = noPushGroups.get(me());
        if (list == null) {
            list = new ArrayList<String>();
            noPushGroups.put(me(), list);
        }
        return list;
    }

    /** The settings last fetched with getPushConfigsFromServer, or null before that. */
    public synchronized EMPushConfigs getPushConfigs() {
        return fetched.get(me());
    }

    public synchronized EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        EMPushConfigs configs = serverConfigs();
        fetched.put(me(), configs);
        return configs;
    }

    /** No push between the two hours (0 and 24: never). */
    public synchronized void disableOfflinePush(int startHour, int endHour) throws HyphenateException {
        EMPushConfigs configs = serverConfigs();
        configs.noDisturbOn = true;
        configs.noDisturbStartHour = startHour;
        configs.noDisturbEndHour = endHour;
    }

    public synchronized void enableOfflinePush() throws HyphenateException {
        EMPushConfigs configs = serverConfigs();
        configs.noDisturbOn = false;
        configs.noDisturbStartHour = -1;
        configs.noDisturbEndHour = -1;
    }

    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        List<String> list = noPushGroupsOf();
        for (String id : groupIds) {
            list.remove(id);
            if (noPush) {
                list.add(id);
            }
        }
    }

    /** A copy of the ids of the groups without push. */
    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<String>(noPushGroupsOf());
    }
}
