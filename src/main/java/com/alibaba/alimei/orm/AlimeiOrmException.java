package com.alibaba.alimei.orm;

/**
 * Thrown when the ORM cannot map an entity or reach its database.
 */
public class AlimeiOrmException extends RuntimeException {

    public AlimeiOrmException(String message) {
        super(message);
    }

    public AlimeiOrmException(String message, Throwable cause) {
        super(message, cause);
    }
}
