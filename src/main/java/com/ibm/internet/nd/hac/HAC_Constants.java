package com.ibm.internet.nd.hac;

/**
 * The names of the high-availability controller's events, states, node types and recovery
 * strategies, by their numbers.
 */
public interface HAC_Constants
{
    /**
     * Events: 0 start, 1 stop, 2 heartbeat, 3 heartbeat acknowledged, 4 reach update,
     * 5 custom data, 6 partner took over, 7 partner gives away, 8 to 14 timers T1 to T7,
     * 15 operator takeover.
     */
    String[] EVENTS =
    {
        "START", "STOP", "BEAT", "BEATACK", "REACHUPDATE", "CUSTOMDATA", "TKO", "GIVEAWAY",
        "T1", "T2", "T3", "T4", "T5", "T6", "T7", "TAKEOVER"
    };

    String[] STATES = { "IDLE", "LISTEN", "PREEMPT", "ACTIVE", "STANDBY" };

    /** The node types as the configuration writes them. */
    String[] NODETYPES = { "none", "primary", "secondary" };

    /** The recovery strategies as the configuration writes them. */
    String[] RECOVERY = { "none", "auto", "manual" };
}
