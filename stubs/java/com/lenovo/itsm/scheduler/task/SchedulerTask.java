package com.lenovo.itsm.scheduler.task;

/**
 * Stand-in for the task type of the scheduler that runs ImportADData, a host program that cannot
 * be had here. The scheduler calls run(); ImportADData.main plays its part.
 */
public abstract class SchedulerTask implements Runnable {
}
