package com.facebook.datasource;

// An image data source as the app's image callbacks receive it.
public interface ImageDataSource
    extends DataSource<Object> {
}
