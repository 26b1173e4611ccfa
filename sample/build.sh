#!/usr/bin/env bash
# Builds sample/sample.apk from sample/src with Soot's dex output. Run from the project's root after `mvn package`.
set -e
work=$(mktemp -d)
javac --release 8 -d "$work/classes" sample/src/sample/*.java
java -cp "$(cat target/classpath.txt)" soot.Main -pp -process-dir "$work/classes" -f dex -d "$work/dex"
(cd "$work/dex" && jar cfM "$OLDPWD/sample/sample.apk" classes.dex)
rm -rf "$work"
