/*
 * Validates a text file laid out as a variable count, a cube count and then one cube per line,
 * throwing URPException with a line-specific message at the first problem found. checkFileFormat
 * reads the file top to bottom and delegates each cube line to checkCubeLine, which relies on
 * numVariables having been parsed first. The parsed counts stay in numVariables and numCubes after
 * a successful call. Callers may set expectedNumVariables or expectedNumCubes beforehand to also
 * require exact counts.
 */
package edu.illinois.vlsicad.urp

class FileFormatChecker {

    /**
     * Sentinel meaning no expectation was set; it can never equal a parsed count because both
     * counts must be > 0.
     */
    final static int DEFAULT_UNINITIALIZED_VALUE = -1

    File file
    int numVariables           // parsed from the file
    int numCubes               // parsed from the file
    /**
     * Left at the sentinel, this skips the Line #1 match check; any other value must equal
     * numVariables exactly.
     */
    int expectedNumVariables = DEFAULT_UNINITIALIZED_VALUE    // specified by the caller
    int expectedNumCubes = DEFAULT_UNINITIALIZED_VALUE        // specified by the caller

    // The line offset from the beginning of the file to the list of cubes
    private static int CUBES_OFFSET_FROM_FILE = 2

    def checkFileFormat() {

        // withReader closes the reader when the closure ends, including when a URPException
        // escapes it.
        file.withReader { reader ->

            /*******************************************
             * Read the first line (expected number of variables)
             *******************************************/
            try {
                // On an empty file readLine returns null, and Integer.parseInt(null) throws
                // NumberFormatException, so that case also reports "not a number"; parseInt does
                // not trim, so "3 " fails too.
                def numVariablesString = reader.readLine()
                numVariables = Integer.parseInt(numVariablesString)
            } catch (NumberFormatException nfe) {
                throw new URPException('Line #1 (i.e., expected number of variables) is not a number.')
            }

            // Bounds check --- Note that for grading we enforce a hard limit here.
            if (numVariables <= 0) {
                throw new URPException("Line #1 (i.e., expected number of variables) needs to be > 0. Saw ${numVariables} instead.")
            }
            // Valid range is 1..12 inclusive.
            if (numVariables > 12) {
                throw new URPException("Line #1 (i.e., expected number of variables) needs to be <= 12 for grading purposes. Saw ${numVariables} instead.")
            }

            if (expectedNumVariables != FileFormatChecker.DEFAULT_UNINITIALIZED_VALUE
                && numVariables != expectedNumVariables) {
                throw new URPException("Expected ${expectedNumVariables} variables but saw ${numVariables} on Line #1.")
            }

            /*******************************************
             * Read the second line (expected number of cubes)
             *******************************************/
            try {
                def numCubesString = reader.readLine()
                numCubes = Integer.parseInt(numCubesString)
            } catch (NumberFormatException nfe) {
                throw new URPException('Line #2 (i.e., number of cubes) is not a number.')
            }

            // Bounds check --- Note that for grading we enforce a hard limit here.
            if (numCubes <= 0) {
                throw new URPException("Line #2 (i.e., number of cubes) needs to be > 0. Saw ${numCubes} instead.")
            }
            // 2**14 is 16384, so 1..16384 cubes are accepted.
            if (numCubes > 2**14) {
                throw new URPException("Line #2 (i.e., number of cubes) needs to be <= 2^14 for grading purposes. Saw ${numCubes} instead.")
            }

            if (expectedNumCubes != FileFormatChecker.DEFAULT_UNINITIALIZED_VALUE
                && numCubes != expectedNumCubes) {
                throw new URPException("Expected ${expectedNumCubes} cubes but saw ${numCubes} on Line #2.")
            }

            /*******************************************
             * Read all the cubes
             *******************************************/
            (1..numCubes).each { cubeLineIndex ->
                checkCubeLine(reader, cubeLineIndex)
            }

            /*******************************************
             * Verify that there are no more lines
             *******************************************/
            def remainingLines = reader.readLines()
            // Trailing blank or whitespace-only lines are tolerated; any other text after the last
            // cube is rejected.
            remainingLines.each { line ->
                if (!line.isAllWhitespace()) {
                    throw new URPException("Expected only ${numCubes} cubes but found more data in the file after reading the list of cubes.")
                }
            }

        }
    }

    /**
     * Checks one cube line of the form "count v1 v2 ...", where the count must equal the number of
     * values after it; for example, "3 1 -2 4" with numVariables 4 passes as [1, 2, 4].
     */
    private void checkCubeLine(BufferedReader reader, int line) {
        String cubeLine = reader.readLine()

        // A null line means the file ended before numCubes cube lines were read.
        if (cubeLine == null) {
            throw new URPException("Expected a cube on line #${CUBES_OFFSET_FROM_FILE+line} but found an empty string.")
        }

        // Leading whitespace produces an empty first token, and an empty or whitespace-only line
        // gives [""], so all of them fail the count parse below.
        def allVariables = cubeLine.split(/\s+/) ?: ['']  // split the line by whitespace

        def expectedNumVariablesForLine = null
        try {
            expectedNumVariablesForLine = Integer.parseInt(allVariables[0])
        } catch (NumberFormatException nfe) {
            throw new URPException("First value of line #${CUBES_OFFSET_FROM_FILE+line} is not a number. Saw ${allVariables[0]} but expected a number.")
        }

        if (expectedNumVariablesForLine <= 0) {
            throw new URPException("Line #${CUBES_OFFSET_FROM_FILE+line} contains an invalid number of variables. Saw ${expectedNumVariablesForLine} but expected > 0.")
        }

        def variables = allVariables.drop(1)    // get the rest of the line (empty when only the count is there)

        // Verify that all values on the line are indeed numbers and take their absolute value (for negative variables).
        def normalizedVariables = variables.collect { variable ->
            try {
                // Only the magnitude is range-checked, so 2 and -2 are treated alike.
                return Integer.parseInt(variable).abs() // always get positive value
            } catch (NumberFormatException nfe) {
                throw new URPException("The line #${CUBES_OFFSET_FROM_FILE+line} contains a value that is not a number. Saw ${variable} but expeced a number.")
            }
        }

        if (normalizedVariables.size() != expectedNumVariablesForLine) {
            throw new URPException("The line #${CUBES_OFFSET_FROM_FILE+line} contains more/less variables than expected. Saw ${normalizedVariables.size()} but expected ${expectedNumVariablesForLine}.")
        }

        List nonValidVariables = normalizedVariables.findAll() {
            // Only the range is enforced; repeated variables on one line are not rejected.
            return !(1..numVariables).contains(it)
        }

        if (nonValidVariables.size() > 0) {
            throw new URPException("Line #${CUBES_OFFSET_FROM_FILE+line} contains some variables that are not within the range (1..${numVariables}). Saw ${nonValidVariables}.")
        }
    }
}
