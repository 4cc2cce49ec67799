package com.obbefen.pro3200.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /api/uploadReports. On failure data names each rejected file with the reason.
 */
public class SendReportResponse {
    private boolean success;
    private List<Result> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Result> getData() {
        return data;
    }

    public static class Result implements Serializable {
        private String fileName;
        private String message;

        public String getFileName() {
            return fileName;
        }

        public String getMessage() {
            return message;
        }
    }
}
