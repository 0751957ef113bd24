package com.facebook.datasource;

// An image data source as the app's image callbacks receive it.
public interface u529_2
    extends DataSource<Object> {
}
