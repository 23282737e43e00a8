/*
 * Empty model base class with no fields, methods or behavior.
 */
package com.velvelix.mvpart.base;

public class BaseModel {
}
