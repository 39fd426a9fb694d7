package com.camera.function.main.ui;

/** The preview's controller object the camera screen holds; nothing calls into it. */
public class PreviewController {
}
