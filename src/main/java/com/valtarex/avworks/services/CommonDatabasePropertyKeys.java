package com.valtarex.avworks.services;

/**
 * Marks the unit classes whose properties are kept in the property tables.
 */
public interface CommonDatabasePropertyKeys {
}
