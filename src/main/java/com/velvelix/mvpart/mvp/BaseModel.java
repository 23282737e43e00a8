package com.velvelix.mvpart.mvp;

/**
 * Marker the device contracts' model interfaces extend.
 */
public interface BaseModel extends Model {
}
