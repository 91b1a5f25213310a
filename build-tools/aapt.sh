#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (1): patches the library resources that aapt 1 can't read,
# declares every @id/ that the resources use, packages resources.ap_ and writes the app's R plus one R per
# library package (the library's own names from its R.txt, the values from the app's R.txt).
# Usage: aapt.sh <module dir> <unpacked aar dir> <output dir>
set -euo pipefail
app="$1"; aars="$2"; out="$3"
main="$app/../src/main"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/libres" "$out/genres" "$out/generated-sources/r" "$out/rtxt"
mkdir -p "$out/libres" "$out/genres/values" "$out/generated-sources/r" "$out/rtxt"

libs=()
for dir in "$aars"/*/; do
    name=$(basename "$dir")
    [ -d "$dir/res" ] || continue
    cp -r "$dir/res" "$out/libres/$name"
    # aapt 1 knows resource qualifiers up to API 29
    find "$out/libres/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$out/libres/$name" -path '*/values*' -name '*.xml' -exec perl -0pi "$(dirname "$0")/patch-res.pl" {} +
    libs+=(-S "$out/libres/$name")
done

# every @id/x that a resource names, declared up front (aapt 1 rejects forward references)
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@id/[A-Za-z0-9_.]+' "$main/res" "$out/libres" 2>/dev/null | sed 's|@id/||' | sort -u \
        | sed 's|.*|    <item type="id" name="&"/>|'
    echo '</resources>'
} > "$out/genres/values/gen_ids.xml"

assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$main/AndroidManifest.xml" -I "$framework" \
    -S "$main/res" "${libs[@]}" -S "$out/genres" "${assets[@]}" \
    -J "$out/generated-sources/r" --output-text-symbols "$out/rtxt" -F "$out/resources.ap_"

# one R class per library package
for dir in "$aars"/*/; do
    [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"$//')
    [ "$pkg" = zennotec.launcher.orbitui ] && continue
    perl -e '
        my ($pkg, $lib, $appr, $out) = @ARGV;
        my %val;
        open my $a, "<", $appr or die;
        while (<$a>) { chomp; my ($t, $type, $name, $v) = split / /, $_, 4; $val{"$type/$name"} = [$t, $v]; }
        my %types;
        open my $l, "<", $lib or die;
        while (<$l>) {
            chomp; my ($t, $type, $name) = split / /, $_, 4;
            my $key = "$type/$name"; my $e = $val{$key};
            # android:lStar is dropped for aapt 1: its index is the app-namespace lStar
            if (!$e && $name =~ /^(.*)_android_lStar$/) { $e = $val{"$type/$1_lStar"}; }
            next if !$e;    # a name of an older version of another library
            my $v = $e->[1];
            $types{$type} .= $t eq "int[]" ? "        public static int[] $name = $v;\n" : "        public static int $name = $v;\n";
        }
        # only the package part becomes folders: the output path may hold dots of its own
        (my $path = $pkg) =~ s{\.}{/}g;
        $path = "$out/$path";
        system("mkdir", "-p", $path);
        open my $o, ">", "$path/R.java" or die;
        print $o "package $pkg;\n\npublic final class R {\n";
        print $o "    public static final class $_ {\n$types{$_}    }\n" for sort keys %types;
        print $o "}\n";
    ' "$pkg" "$dir/R.txt" "$out/rtxt/R.txt" "$out/generated-sources/r"
done
