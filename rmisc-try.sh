#!/bin/bash
# usage: rmisc-try.sh pattern... ; builds pom.xml minus exclude lines matching any pattern
cd /work/wt-rest
cp pom.xml pom-rmisc.xml
for p in "$@"; do grep -v -F "$p" pom-rmisc.xml > pom-rmisc.tmp; mv pom-rmisc.tmp pom-rmisc.xml; done
mvn -B -o -q compile -f pom-rmisc.xml -Dbuild.dir=/work/wt-rest/target-rmisc > /tmp/rmisc-build.log 2>&1
echo rc=$?
grep -E '^\[ERROR\] /' /tmp/rmisc-build.log | sed -E 's#.*src-main/##' | sort -u | head -${N:-60}
