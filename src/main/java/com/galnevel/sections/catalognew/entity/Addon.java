package com.galnevel.sections.catalognew.entity;

/** An attribute of an item of which any choices are taken, such as toppings. */
public class Addon extends Option {
}
