{"data": {"check": "ok"}}
