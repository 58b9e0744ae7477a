/*
 * Thrown by FileFormatChecker at the first problem found in a cube-list file; the message names
 * the line.
 */
package edu.illinois.vlsicad.urp

class URPException extends RuntimeException {

    URPException(String message) {
        super(message)
    }
}
