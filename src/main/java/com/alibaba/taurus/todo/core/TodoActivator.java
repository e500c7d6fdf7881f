/*
 * On module start, passes a calendar implementation for ScheduleService and a workflow task
 * implementation for WorkflowTaskService to ServiceLocator.registerService; the bundle map is not
 * read.
 */
package com.alibaba.taurus.todo.core;

import java.util.Map;

import unnamed.CalendarServiceImpl;
import unnamed.ModuleActivator;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;
import unnamed.WorkflowTaskService;
import unnamed.WorkflowTaskServiceImpl;

public class TodoActivator extends ModuleActivator {

    @Override
    public void start(Map<String, Object> bundleMap) {
        ServiceLocator.registerService(ScheduleService.class, new CalendarServiceImpl());
        ServiceLocator.registerService(WorkflowTaskService.class, new WorkflowTaskServiceImpl());
    }

}
