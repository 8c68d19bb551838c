package com.dranevel.photoshop.connect;

/**
 * Empty common supertype extended by every request class in this package.
 */
public class JsonHeadRequest {
}
