# Build step (tools/android-res.sh): makes the AndroidX AARs' resources linkable beside the support
# library's in one resource table. Prints the renamed layouts' names.
import glob
import os
import re
import sys

dirs = sorted(glob.glob(sys.argv[1] + '/*/res'))
ax = [d for d in dirs if os.path.basename(os.path.dirname(d)).startswith('androidx.')]
attr = re.compile(r'<attr\b([^>]*?)(/>|>.*?</attr>)', re.S)


def name(attrs):
    m = re.search(r'\bname="([^"]+)"', attrs)
    return m.group(1) if m else None


defined = set()
for d in [d for d in dirs if d not in ax] + ['src/main/res']:
    for f in glob.glob(d + '/values*/*.xml'):
        for m in attr.finditer(open(f, encoding='utf-8').read()):
            if 'format=' in m.group(1) or m.group(2) != '/>':
                defined.add(name(m.group(1)))

layouts = set()
for d in ax:
    for f in glob.glob(d + '/layout*/*.xml'):
        if 'androidx.' in open(f, encoding='utf-8').read():
            layouts.add(os.path.basename(f)[:-4])


def layout_ref(m):
    return m.group(0) + '_ax' if m.group(1) in layouts else m.group(0)


for d in ax:
    for f in glob.glob(d + '/*/*.xml'):
        text = open(f, encoding='utf-8').read()
        if '/values' in f:
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', text, flags=re.S)
            text = ''.join(attr.sub(lambda m: ('<attr name="%s"/>' % name(m.group(1)) if p.startswith('<declare')
                                               else '') if name(m.group(1)) in defined else m.group(0), p)
                           for p in parts)
        text = re.sub(r'@layout/(\w+)\b', layout_ref, text)
        open(f, 'w', encoding='utf-8').write(text)
        base = os.path.basename(f)[:-4]
        if '/layout' in f and base in layouts:
            os.rename(f, f[:-4] + '_ax.xml')
print(' '.join(sorted(layouts)))
