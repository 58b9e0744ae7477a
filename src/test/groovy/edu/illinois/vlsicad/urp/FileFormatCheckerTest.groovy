/*
 * Tests FileFormatChecker by writing each case's text to a fresh temporary file, running
 * checkFileFormat, and checking either the counts it leaves behind or the exact URPException
 * message. The passing case shows that blank and whitespace-only lines after the cubes are
 * accepted. The refused cases pin the header limits (1 to 12 variables, 1 to 2^14 cubes), the
 * per-line value counts, the variable range and the number of cube lines.
 */
package edu.illinois.vlsicad.urp

import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertThrows

class FileFormatCheckerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    /**
     * Each call makes a new file under the TemporaryFolder rule, so no case shares state with
     * another.
     */
    private FileFormatChecker checker(String text) {
        File file = folder.newFile()
        file.text = text
        new FileFormatChecker(file: file)
    }

    private void assertRefused(String text, String message) {
        // The whole message is compared, so any change in the checker's wording breaks these
        // tests.
        assertEquals(message, assertThrows(URPException) { checker(text).checkFileFormat() }.message)
    }

    @Test
    void goodFilePassesAndLeavesTheCounts() {
        def checker = checker('4\n2\n3 1 -2 4\n1 3\n\n  \n')
        checker.checkFileFormat()
        assertEquals(4, checker.numVariables)
        assertEquals(2, checker.numCubes)
    }

    @Test
    void expectedCountsThatDoNotMatchAreRefused() {
        def checker = checker('4\n1\n1 2\n')
        checker.expectedNumVariables = 3
        assertEquals('Expected 3 variables but saw 4 on Line #1.',
            assertThrows(URPException) { checker.checkFileFormat() }.message)

        checker.expectedNumVariables = 4
        checker.expectedNumCubes = 2
        assertEquals('Expected 2 cubes but saw 1 on Line #2.',
            assertThrows(URPException) { checker.checkFileFormat() }.message)
    }

    @Test
    void headerLinesMustBeNumbersInRange() {
        assertRefused('', 'Line #1 (i.e., expected number of variables) is not a number.')
        assertRefused('0\n', 'Line #1 (i.e., expected number of variables) needs to be > 0. Saw 0 instead.')
        assertRefused('13\n', 'Line #1 (i.e., expected number of variables) needs to be <= 12 for grading purposes. Saw 13 instead.')
        assertRefused('12\nx\n', 'Line #2 (i.e., number of cubes) is not a number.')
        assertRefused('12\n0\n', 'Line #2 (i.e., number of cubes) needs to be > 0. Saw 0 instead.')
        assertRefused('12\n16385\n', 'Line #2 (i.e., number of cubes) needs to be <= 2^14 for grading purposes. Saw 16385 instead.')
    }

    @Test
    void cubeLinesMustHoldTheirCountOfValuesInRange() {
        assertRefused('4\n1\nx 1\n', 'First value of line #3 is not a number. Saw x but expected a number.')
        // A whitespace-only cube line gives an empty first value, which shows as nothing after
        // "Saw".
        assertRefused('4\n1\n \t \n', 'First value of line #3 is not a number. Saw  but expected a number.')
        assertRefused('4\n1\n0\n', 'Line #3 contains an invalid number of variables. Saw 0 but expected > 0.')
        assertRefused('4\n1\n1 2 3\n', 'The line #3 contains more/less variables than expected. Saw 2 but expected 1.')
        assertRefused('4\n2\n1\n2 1 2\n', 'The line #3 contains more/less variables than expected. Saw 0 but expected 1.')
        assertRefused('4\n1\n2 1 y\n', 'The line #3 contains a value that is not a number. Saw y but expeced a number.')
        // Negative values are range-checked by magnitude: -5 is reported as 5, and 0 is out of
        // range.
        assertRefused('4\n1\n2 -5 0\n', 'Line #3 contains some variables that are not within the range (1..4). Saw [5, 0].')
    }

    @Test
    void fileMustHoldExactlyTheCubeLines() {
        assertRefused('4\n2\n1 1\n', 'Expected a cube on line #4 but found an empty string.')
        assertRefused('4\n1\n1 1\n\n1 2\n', 'Expected only 1 cubes but found more data in the file after reading the list of cubes.')
    }
}
