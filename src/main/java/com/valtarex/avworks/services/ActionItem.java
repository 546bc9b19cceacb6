package com.valtarex.avworks.services;

/**
 * An action that an NMM offers for its appliances.
 */
public class ActionItem {
}
