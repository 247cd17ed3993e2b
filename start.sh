#!/bin/sh
# Starts the stand-in content server (port 8080) and box (port 8060) of stubs/, then the app under
# Robolectric from its launcher activity (src/test/java/.../Arranque.java), and stops both after.
cd "$(dirname "$0")"
java stubs/ServidorContenido.java stubs/datos.txt & SERVIDOR=$!
java stubs/Caja.java SER-0001 1 1=Home 99=CocoPlayer & CAJA=$!
trap 'kill $SERVIDOR $CAJA' EXIT
mvn -B test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false | grep -E "^(Started|Showing|GET|keypress|launch|content|box)|BUILD|ERROR"
