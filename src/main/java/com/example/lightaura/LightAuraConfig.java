/*
 * An empty public class that declares no fields or methods.
 */
package com.example.lightaura;

public class LightAuraConfig {}
