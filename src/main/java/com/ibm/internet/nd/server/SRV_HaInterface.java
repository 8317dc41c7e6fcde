package com.ibm.internet.nd.server;

/**
 * The executor high-availability state machine shared by the classes that follow the HA
 * state. States: 0 idle, 1 listen, 2 active, 3 standby, 4 preempt, 5 elect, 6 executor not
 * running. Actions: 0 none, 1 go active, 2 go idle, 3 go in operation, 4 go standby.
 */
public interface SRV_HaInterface
{
    /** The action to take, by new state and old state: abHaFsm[new][old]. */
    byte[][] abHaFsm =
    {
        { 0, 2, 2, 2, 2, 2, 2 },
        { 0, 0, 0, 0, 0, 0, 0 },
        { 1, 1, 0, 1, 1, 1, 1 },
        { 4, 4, 4, 0, 4, 4, 4 },
        { 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0 },
        { 3, 3, 3, 3, 3, 3, 0 }
    };
}
