/*
 * Immutable record of one detected problem, created only through ViolationInfoBuilder. The builder
 * takes a type tag up front and lets every other field be set in any order; unset strings and
 * throwable stay null and policy stays 0. MonitorController logs it through toString and throws
 * using getThrowable or getMessage, and AnrMonitor fills message and exceptionMessage.
 */
package taurus;

public class ViolationInfo {
    private final int policy;
    private final String message;
    private final String stackTrace;
    private final String exceptionMessage;
    private final Throwable throwable;
    private final String type;

    /**
     * Fields are copied at build time, so later setter calls on the same builder leave an already
     * built record unchanged.
     */
    private ViolationInfo(ViolationInfoBuilder builder) {
        this.type = builder.type;
        this.policy = builder.policy;
        this.message = builder.message;
        this.stackTrace = builder.stackTrace;
        this.exceptionMessage = builder.exceptionMessage;
        this.throwable = builder.throwable;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        // Unset fields print as null; policy has no getter and appears only here, and the type is
        // not included.
        return "ViolationError{" +
                "mPolicy=" + policy +
                ", mMessage='" + message + '\'' +
                ", mStackTrace='" + stackTrace + '\'' +
                ", mExceptionMessage='" + exceptionMessage + '\'' +
                ", mThrowable=" + throwable +
                '}';
    }

    public static class ViolationInfoBuilder {
        private final String type;
        private int policy;
        private String message;
        private String stackTrace;
        private String exceptionMessage;
        private Throwable throwable;

        public ViolationInfoBuilder(String type) {
            this.type = type;
        }

        public ViolationInfoBuilder setPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        public ViolationInfoBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ViolationInfoBuilder setStackTrace(String stackTrace) {
            this.stackTrace = stackTrace;
            return this;
        }

        public ViolationInfoBuilder setExceptionMessage(String exceptionMessage) {
            this.exceptionMessage = exceptionMessage;
            return this;
        }

        public ViolationInfoBuilder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        /**
         * Each call yields a new record, so one builder can produce several.
         */
        public ViolationInfo build() {
            return new ViolationInfo(this);
        }
    }
}
