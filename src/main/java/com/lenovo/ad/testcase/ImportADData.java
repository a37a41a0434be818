package com.lenovo.ad.testcase;

import com.lenovo.itsm.scheduler.task.SchedulerTask;

import java.io.IOException;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

public class ImportADData extends SchedulerTask {
    Logger logger;
    private static String strUserName;
    private static String strPass;

    public ImportADData() {
        super();
        throw new Error("\u65e0\u6cd5\u89e3\u6790\u7684\u7f16\u8bd1\u95ee\u9898\uff1a\n\t\u4e0d\u80fd\u89e3\u6790\u5bfc\u5165 org.eclipse\n");
    }

    public void run() {
        throw new Error("\u65e0\u6cd5\u89e3\u6790\u7684\u7f16\u8bd1\u95ee\u9898\uff1a\n");
    }

    public static Map getInitMap() throws XmlException, IOException {
        throw new Error("\u65e0\u6cd5\u89e3\u6790\u7684\u7f16\u8bd1\u95ee\u9898\uff1a\n");
    }

    public static void main(String[] args) {
        throw new Error("\u65e0\u6cd5\u89e3\u6790\u7684\u7f16\u8bd1\u95ee\u9898\uff1a\n");
    }

    public void print(Object value) {
        throw new Error("\u65e0\u6cd5\u89e3\u6790\u7684\u7f16\u8bd1\u95ee\u9898\uff1a\n");
    }
}
