package com.meldenix.scanpro.ui.component;

/**
 * abstract class for component
 */
public abstract class BaseComponent {

}
