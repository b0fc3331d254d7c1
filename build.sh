#!/bin/sh -e
# Fetches Capacitor and the AARs, links all resources and assets with aapt, then runs mvn with the given arguments.
npm ci
mvn -q dependency:copy-dependencies
d=target/dependency c=node_modules/@capacitor/android/capacitor/src/main S="-S $c/res" P=com.getcapacitor.android
mkdir -p target/src/r; ln -sfn $PWD/src/main/java target/src/app; ln -sfn $PWD/$c/java target/src/capacitor
for a in $d/*.aar; do
  x=${a%.aar}; unzip -qo $a -d $x; unzip -qo $x/classes.jar -d target/classes
  [ ! -d $x/res ] || S="$S -S $x/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' $d/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets -A $c/assets \
  -I $d/android-all-*.jar -J target/src/r --extra-packages $P -F target/app.ap_
mvn -q "$@"
