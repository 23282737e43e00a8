package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

/**
 * A date and time exchanged with the player. Its fields and constructors come with the player
 * issue; the SDK side only passes it through.
 */
public class QvDateTime implements Serializable {
}
