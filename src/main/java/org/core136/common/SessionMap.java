/*
 * Keeps one process-wide set of account ids that are marked online. All methods share a single
 * concurrent set, and adding or removing the same id twice has no further effect.
 */
package org.core136.common;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在线账号集合
 */
public class SessionMap {
    private static final Set<String> ONLINE_ACCOUNT_IDS = ConcurrentHashMap.newKeySet();

    public static void addOnLineAccountId(String accountId) {
        ONLINE_ACCOUNT_IDS.add(accountId);
    }

    /**
     * Removes the id outright, so if one account is logged in on two sessions, ending either takes
     * the account offline for both.
     */
    public static void removeOnLineAccountId(String accountId) {
        ONLINE_ACCOUNT_IDS.remove(accountId);
    }

    public static boolean isOnLine(String accountId) {
        return ONLINE_ACCOUNT_IDS.contains(accountId);
    }
}
