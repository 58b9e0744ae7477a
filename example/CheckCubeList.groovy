/*
 * Example caller: checks a cube-list file and prints its counts or the URPException message.
 * Usage: CheckCubeList.groovy FILE [EXPECTED_VARIABLES [EXPECTED_CUBES]] (-1 leaves a count unchecked)
 */
import edu.illinois.vlsicad.urp.FileFormatChecker
import edu.illinois.vlsicad.urp.URPException

if (!args) {
    println 'Usage: CheckCubeList.groovy FILE [EXPECTED_VARIABLES [EXPECTED_CUBES]]'
    return
}

def checker = new FileFormatChecker(file: new File(args[0]))
if (args.length > 1) {
    checker.expectedNumVariables = args[1] as int
}
if (args.length > 2) {
    checker.expectedNumCubes = args[2] as int
}

try {
    checker.checkFileFormat()
    println "OK: ${checker.numVariables} variables, ${checker.numCubes} cubes"
} catch (URPException e) {
    println "Invalid: ${e.message}"
}
