// Working replacement of Brigadier's CommandExceptionType, written from this mod's calls.
package com.mojang.brigadier.exceptions;

/** The kind of a command error; its instances make the exceptions. */
public interface CommandExceptionType {
}
