#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines, pinned to the
id that the committed R classes give it, so that aapt keeps the ids the code was written with;
and values/ids.xml, which declares the ids that layouts create, as aapt wants before pinning them.
Run from the project root after adding a resource; it names any resource that no R class holds."""
import glob, os, re, sys

RES = 'src/main/res'
JAVA = 'src/main/java/com/welrovan/smart/android'
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'plurals': 'plurals',
              'style': 'style', 'attr': 'attr', 'drawable': 'drawable'}

committed = {}
for path in glob.glob(JAVA + '/**/R.java', recursive=True):
    kind = None
    for line in open(path):
        m = re.search(r'class\s+(\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'(?:static final int\s+)?(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind not in (None, 'R', 'styleable'):
            committed[(kind, m.group(1))] = int(m.group(2), 0)

defined = set()
for path in glob.glob(RES + '/*/*'):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    if folder != 'values':
        defined.add((folder, name))
    else:
        for tag, attrs in re.findall(r'<([\w-]+)\s+([^>]*?)/?>', text):
            m = re.search(r'\bname="(\w+)"', attrs)
            if not m or os.path.basename(path) in ('public.xml', 'ids.xml'):
                continue
            if tag == 'item' and 'type="id"' in attrs:
                defined.add(('id', m.group(1)))
            elif tag in VALUE_TAGS:
                defined.add((VALUE_TAGS[tag], m.group(1)))
    defined.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))

missing = sorted(d for d in defined if d not in committed and not d[1].startswith('android'))
rows = ['    <public type="%s" name="%s" id="0x%08x" />' % (t, n, committed[(t, n)])
        for t, n in sorted(defined, key=lambda d: committed.get(d, 0)) if (t, n) in committed]
with open(RES + '/values/public.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by src/build/pin-resources.py -->\n'
              '<resources>\n' + '\n'.join(rows) + '\n</resources>\n')
with open(RES + '/values/ids.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by src/build/pin-resources.py -->\n<resources>\n'
              + ''.join('    <item type="id" name="%s" />\n' % n for t, n in sorted(defined) if t == 'id')
              + '</resources>\n')
if missing:
    sys.exit('no R class holds: ' + ', '.join('%s/%s' % m for m in missing))
